/*
 * Checks the push-notification history opened from the home toolbar. Its entries show their
 * reservation number and message. Tapping an entry opens ReserveActivity, and its detail loads
 * only after the activity starts, hence the wait before the train name is checked.
 */
package jp.co.jalrelin.exreserve.home

import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 19: the push-notification history, and an entry's reservation detail. */
class PushHistoryTest : AppTest() {

    @Test
    fun readsTheHistoryAndOpensTheReservationOfAnEntry() {
        loginToHome()
        click(R.id.toolbar_push_notification_image)
        arrive(PushNotificationHistoryListActivity::class.java)
        assertTrue(shows("予約番号 2101"))
        assertTrue(shows("のぞみ11 遅延"))

        clickText("予約番号 2102")
        arrive(ReserveActivity::class.java)
        waitFor("the reservation detail") { shows("予約詳細") }
        assertTrue(shows("のぞみ 214"))
    }
}
