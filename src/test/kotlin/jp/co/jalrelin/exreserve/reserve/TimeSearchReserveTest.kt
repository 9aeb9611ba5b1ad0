package jp.co.jalrelin.exreserve.reserve

import android.view.View
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 22: search by time, choose a train and a product, confirm with the security code, complete. */
class TimeSearchReserveTest : ReserveAppTest() {

    @Test
    fun searchByTimeReservesATrainThatShowsInMyReservations() {
        nozomi9ToConfirmation()
        assertTrue(shows("13,860円"))
        confirm()
        awaitComplete()
        clickText("トップへ戻る")
        awaitStarted(DashBoardActivity::class.java)
        follow()
        awaitStarted(ReserveInfoActivity::class.java)
        followTo(ReserveInfoActivity::class.java)
        waitFor("my reservations") { shows("予約一覧") }
        assertTrue(texts().contains("12:25") && texts().contains("10:00"))
    }

    /** Two adults chosen on the form: the train and its fare are for both. */
    @Test
    fun twoAdultsAreReservedTogether() {
        openSearch()
        tap(find(pageView(R.id.train_time_search_person_spinner)) { it.id == R.id.person_spinner_layout }!!)
        click(R.id.adult_plus_button)
        clickText("OK")
        searchByTime("東京", "新大阪", 4, "10")
        nozomi9Chosen()
        assertTrue(texts().toString(), shows("27,720円"))
        confirm()
        awaitComplete()
    }

    /** Jobs 22 and 31: the seat type asked for in the search, whose help opens its description, gives a seat of it. */
    @Test
    fun theSeatTypeAskedForGivesASeatOfThatType() {
        openSearch()
        tap(find(pageView(R.id.train_time_search_seat_types_spinner)) { it.id == R.id.linearLayout }!!)
        click(R.id.help_icon)
        awaitStarted(DetailActivity::class.java)
        follow()
        waitFor("the description") { shows("特大荷物を置くスペースがある座席です。") }
        finishTop()
        tap(view<View>(R.id.large_luggage_space_view).findViewById(R.id.tap_area_view))
        clickText("OK")
        searchByTime("東京", "新大阪", 4, "10")
        chooseTrain("のぞみ 9")
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
        // the last row of the car, before the oversized baggage space
        assertTrue(shows("2号車 5番A席"))
    }

    /** One station as both ends: the server's alert shows over the search, which goes on corrected. */
    @Test
    fun searchAlertedGoesOnCorrected() {
        openSearch()
        fillTimeSearch("東京", "東京", 4, "10")
        click(R.id.train_search_button)
        waitFor("the alert") { shows("Please check what you entered.") }
        clickText("OK")
        choose(R.id.train_time_search_arrival_station_spinner, "新大阪")
        search()
        nozomi9Chosen()
        confirm()
        awaitComplete()
    }
}
