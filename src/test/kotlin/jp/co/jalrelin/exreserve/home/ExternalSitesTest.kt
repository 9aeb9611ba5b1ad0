/*
 * Checks that links on home and on a reservation detail hand their address to the system as
 * ACTION_VIEW intents, while the app's own screen stays where it was. browsed clears the queue of
 * started intents, runs the click, waits for one new intent and returns its data string. The SSO
 * links are checked by prefix, since their addresses carry more after it. The portal link is
 * checked as a whole address.
 */
package jp.co.jalrelin.exreserve.home

import android.content.Intent
import android.view.View
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 20: the partner and external sites open outside the app, from home and from a reservation. */
class ExternalSitesTest : AppTest() {

    /** Runs [action] and returns the address the app opened outside itself. */
    private fun browsed(action: () -> Unit): String {
        // Drains every intent already recorded, such as the one that opened home, so the intent
        // read after action is the one action started.
        val shadow = shadowOf(app)
        while (shadow.nextStartedActivity != null) Unit
        action()
        waitFor("a page to open") { shadow.peekNextStartedActivity() != null }
        val intent = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only view intents are accepted; the data string is the address given to the browser.
        return intent.dataString!!
    }

    @Test
    fun homeOpensTheMaasTripAndPortalSites() {
        loginToHome()
        assertTrue(browsed { click(R.id.maas_link_text) }.startsWith("https://maas.example/sso"))
        assertTrue(browsed { click(R.id.trip_link_text) }.startsWith("https://trip.example/sso"))
        assertEquals("https://portal.example/", browsed { clickText("ポータルサイトへ") })
        // The dashboard's navigator must still be on its menu screen after the three links, so
        // leaving the app does not move it.
        assertTrue((top as DashBoardActivity).navigatorClient.currentScreen is MenuScreen)
    }

    @Test
    fun aReservationOpensTheMaasSiteAndStaysOnItsDetail() {
        loginToHome()
        click(R.id.toolbar_push_notification_image)
        arrive(PushNotificationHistoryListActivity::class.java)
        clickText("予約番号 2102")
        arrive(ReserveActivity::class.java)
        // The link is tapped only once it is shown, because the detail fills in after
        // ReserveActivity has started.
        waitFor("the reservation detail") { top.findViewById<View>(R.id.maas_link)?.isShown == true }
        assertTrue(browsed { click(R.id.maas_link) }.startsWith("https://maas.example/sso"))
        assertTrue((top as ReserveActivity).navigatorClient.currentScreen is ReserveDetailScreen)
    }
}
