/*
 * Checks that each entry of the account menu starts its own activity for a logged-in member. Each
 * click is wrapped in opened. opened drains the intents already started and returns the class of
 * the next one, so each assertion sees only its own click. opened never follows the intent, so
 * every click lands on the account menu. The QR ticketing and logout entries first ask for
 * confirmation, so their OK is part of the same action.
 */
package jp.co.jalrelin.exreserve.home

import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AboutAppActivity
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity
import jp.co.jalrelin.exreserve.activity.GreenProgramActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.SettingActivity
import jp.co.jalrelin.exreserve.activity.TicketingQrActivity
import jp.co.jalrelin.exreserve.activity.UnsubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 21: the account menu from home; each of its items reaches its screen. */
class AccountMenuTest : AppTest() {

    @Test
    fun eachItemOfTheAccountMenuReachesItsScreen() {
        loginToHome("9000000001")
        click(R.id.toolbar_account_image)
        arrive(AccountActivity::class.java)
        // the customer information first: the items after it leave its one-time page for the menu
        assertEquals(EditUserActivity::class.java, opened { click(R.id.nav_customer) })
        assertEquals(SettingActivity::class.java, opened { click(R.id.navi_setting) })
        // The password-change entry is expected to open the generic DetailActivity, not a screen
        // of its own.
        assertEquals(DetailActivity::class.java, opened { click(R.id.nav_passwrod_change) })
        assertEquals(UnsubscribeActivity::class.java, opened { click(R.id.nav_unsubscribe) })
        assertEquals(AboutAppActivity::class.java, opened { click(R.id.nav_about_app) })
        assertEquals(GreenProgramActivity::class.java, opened { click(R.id.green_program_card) })
        // The QR entry starts nothing until its dialog is confirmed, so OK must run inside the
        // block for opened to see the start.
        assertEquals(TicketingQrActivity::class.java, opened {
            click(R.id.nav_qr_ticketing)
            clickText("OK")
        })
        assertEquals(ExternalServiceLinkActivity::class.java, opened { click(R.id.nav_external_service_link) })
        // Logout is confirmed the same way, and it is expected to start the login screen.
        assertEquals(LoginActivity::class.java, opened {
            click(R.id.nav_logout_button)
            clickText("OK")
        })
    }
}
