/*
 * Ticking the round-trip box makes the outward holding page offer a button that opens the return
 * search. The return train is then chosen and held, and one confirmation carries both trains.
 */
package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 26: a round trip: the outward way is held, the return way searched and held, both confirmed. */
class RoundTripTest : ReserveAppTest() {

    @Test
    fun aRoundTripReservesBothWays() {
        openSearch()
        click(R.id.train_time_search_round_trip_check_box)
        searchByTime("東京", "名古屋", 4, "08")
        chooseTrain("のぞみ 5")
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        waitFor("the outward holding") { top.findViewById<android.view.View>(R.id.backward_reservation_button)?.isShown == true }
        click(R.id.backward_reservation_button)
        waitFor("the return search") { top.findViewById<android.view.View>(R.id.train_search_button)?.isShown == true }
        // Only the time is set before the return search; the other fields keep what the form
        // shows.
        pickTime("18", "00")
        // The button is clicked directly rather than through search(), which waits for a
        // ReserveActivity to start.
        click(R.id.train_search_button)
        chooseTrain("ひかり 522")
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
        // The single confirmation lists the outward and the return train together.
        assertTrue(shows("のぞみ 5") && shows("ひかり 522"))
        confirm()
        awaitComplete()
    }
}
