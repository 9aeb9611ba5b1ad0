package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 25: the seat map, other cars, and the no-vacancy page of a full train. */
class SeatTest : ReserveAppTest() {

    @Test
    fun aFullTrainOffersItsNonReservedSeats() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "12")
        chooseTrain("こだま 713")
        waitFor("the no-vacancy page") { shows("自由席で予約する") }
        click(R.id.non_reserved_seat_button)
        waitFor("the non-reserved confirmation") { top.findViewById<android.view.View>(R.id.without_reservation_confirmation_continue_reservation)?.isShown == true }
        click(R.id.without_reservation_confirmation_continue_reservation)
        holdingNext()
        assertTrue(shows("こだま 713"))
        confirm()
        awaitComplete()
    }
}
