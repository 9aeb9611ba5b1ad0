/*
 * Opens the activation screen as the App Link would, with a view intent on the signup_activate URL
 * carrying the server's activation parameters for a mail address. Each test starts from a
 * returning user. Whether the parameters are still on the server shows whether the activation went
 * through. After a successful activation the login screen must hold the new member ID 9000000040,
 * whether it is started fresh or is already open underneath.
 */
package jp.co.jalrelin.exreserve.membership

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.RegisterActivateActivity
import jp.co.jalrelin.exreserve.signin.SignInAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 14: the new account activated from the mail's App Link, then the login with it. */
class ActivateTest : SignInAppTest() {

    /** What the device does with the mailed link: the App Link opens the activation. */
    private fun openLink(parameters: String, host: String = "service1.reserve.example") =
        launch(
            RegisterActivateActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://$host/RSV_P/signup_activate?_encParam=$parameters"))
        )

    @Test
    fun theMailedLinkActivatesTheAccountWhichThenLogsIn() {
        returningUser()
        openLink(server.activationParameters("ren@mail.example")!!)
        waitFor("the activation") { top.findViewById<TextView>(R.id.button_complete_activated)?.isShown == true }
        // After activation the server returns no parameters for that address any more.
        assertNull(server.activationParameters("ren@mail.example"))
        click(R.id.button_complete_activated)
        assertTrue(next("the login") is LoginActivity)
        waitFor("the login form") { loginFormShown() }
        assertEquals("9000000040", view<TextView>(R.id.login_user_id_edit_text).text.toString())

        login("9000000040")
        home("マツモト レン")
    }

    @Test
    fun theLoginScreenAlreadyOpenTakesTheNewId() {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        openLink(server.activationParameters("ren@mail.example")!!)
        waitFor("the activation") { top.findViewById<TextView>(R.id.button_complete_activated)?.isShown == true }
        click(R.id.button_complete_activated)
        waitFor("the login") { started() }
        // CLEAR_TOP|SINGLE_TOP: the activation closes and the login screen below gets the intent
        val login = shadowOf(app).nextStartedActivity
        finishTop()
        topController.newIntent(login)
        idle()
        assertEquals("9000000040", view<TextView>(R.id.login_user_id_edit_text).text.toString())
    }

    @Test
    fun aLinkToAnotherHostIsRefused() {
        returningUser()
        val parameters = server.activationParameters("ren@mail.example")!!
        // The host merely begins with the expected one; parameters left unchanged on the server
        // show that nothing was activated.
        openLink(parameters, "service1.reserve.example.evil")
        settle()
        assertEquals(parameters, server.activationParameters("ren@mail.example"))
    }
}
