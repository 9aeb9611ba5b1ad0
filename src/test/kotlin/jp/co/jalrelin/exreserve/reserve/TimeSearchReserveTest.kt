package jp.co.jalrelin.exreserve.reserve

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
}
