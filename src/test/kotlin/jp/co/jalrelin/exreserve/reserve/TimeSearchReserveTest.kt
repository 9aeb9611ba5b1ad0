package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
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
