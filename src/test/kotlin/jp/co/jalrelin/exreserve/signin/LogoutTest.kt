/*
 * Tests that logging out from the account menu, after the confirmation, ends the session on the
 * server and returns to the login form.
 */
package jp.co.jalrelin.exreserve.signin

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 11: log out, back to login. */
class LogoutTest : SignInAppTest() {

    @Test
    fun loggingOutEndsTheSessionAndReturnsToLogin() {
        loginToHome()
        // Checking the session before logout makes the final assertFalse show that the logout
        // itself ended it.
        assertTrue(server.signedIn("9000000002"))
        click(R.id.toolbar_account_image)
        next("the account menu") as AccountActivity
        click(R.id.nav_logout_button)
        waitFor("the confirmation") { shows("ログアウトしますか？") }
        clickText("OK")
        next("login") as LoginActivity
        waitFor("the login form") { loginFormShown() }
        assertFalse(server.signedIn("9000000002"))
    }

}
