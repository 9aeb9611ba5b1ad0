/*
 * Checks the home dashboard after login and the banners that the server's state adds to it. Also
 * defines two helpers used by other tests. opened returns the class of the activity an action
 * starts, without following it. arrive waits for a start and then follows to the expected
 * activity. The banner tests change the server first and only then log in, so the dashboard is
 * built from that state.
 */
package jp.co.jalrelin.exreserve.home

import android.app.Activity
import android.content.Intent
import android.view.View
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 17: the home dashboard after login, and the banners the login may bring to it. */
class HomeTest : AppTest() {

    @Test
    fun homeShowsTheMemberReservationsNoticesAndOpensSearchListAndMenu() {
        loginToHome()
        assertTrue(shows("サトウ ハナコ"))
        assertTrue(shows("2件の予約があります"))
        assertTrue(shows("サービスのお知らせ"))
        assertTrue(shows("年末年始の運行について"))
        assertTrue(view<View>(R.id.toolbar_push_notification_image).isShown)
        // The expired-card banner is absent for the default member; the next tests show when it
        // appears.
        assertFalse(shows("クレジットカードの有効期限が切れています"))

        assertEquals(SearchActivity::class.java, opened { click(R.id.new_reservation_button) })
        assertEquals(ReserveInfoActivity::class.java, opened { click(R.id.reservation_list_button) })
        assertEquals(AccountActivity::class.java, opened { click(R.id.toolbar_account_image) })
    }

    @Test
    fun anExpiredCardShowsItsBannerOnHome() {
        // The card is expired on the server before login, so the dashboard already reads it; the
        // reservation count still shows beside the banner.
        server.expireCard("9000000002")
        login("9000000002")
        arrive(DashBoardActivity::class.java)
        assertTrue(shows("クレジットカードの有効期限が切れています"))
        assertTrue(shows("2件の予約があります"))
    }

    @Test
    fun theReservationLimitShowsItsBannerOnHome() {
        // With the limit at 2, member 9000000002's two reservations reach it.
        server.setReservationLimit(2)
        login("9000000002")
        arrive(DashBoardActivity::class.java)
        assertTrue(shows("予約できる件数の上限に達しています"))
    }
}

/** Runs [action] on the top activity and returns the class of the activity it started. */
fun AppTest.opened(action: () -> Unit): Class<out Activity> {
    val shadow = shadowOf(app)
    // Drains the intents started so far; without this an older start, such as the login's, would
    // be returned instead of action's.
    while (shadow.nextStartedActivity != null) Unit
    action()
    waitFor("an activity to start") { shadow.peekNextStartedActivity() != null }
    val intent: Intent = shadow.nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Class.forName(intent.component!!.className) as Class<out Activity>
}

/** Waits for the app to start an activity, then follows to one of [cls]. */
fun <T : Activity> AppTest.arrive(cls: Class<T>): T {
    // Unlike opened, arrive drains nothing first, so any pending start satisfies the wait and
    // followTo decides where to go.
    waitFor("${cls.simpleName} to start") { shadowOf(app).peekNextStartedActivity() != null }
    return followTo(cls)
}
