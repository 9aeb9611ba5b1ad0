/*
 * Tests the membership terms a login must agree to again when the server reports them not agreed.
 * terms() logs in, passes the biometric guidance if it appears, and confirms the notice. Agreeing
 * logs in, and a later login skips the terms. Backing out returns to login with the logout flag
 * and no session.
 */
package jp.co.jalrelin.exreserve.signin

import android.widget.CheckBox
import androidx.activity.ComponentActivity
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 9: agreeing again to the membership terms when the server says they are not agreed. */
class UnAgreeTest : SignInAppTest() {

    private fun terms(): TermsActivity {
        login("9000000003")
        // The biometric guidance may or may not come before the terms, so the wait accepts either.
        waitFor("the terms or the biometric guidance") { shows("生体認証でログイン") || started() }
        if (shows("生体認証でログイン")) clickText("キャンセル")
        val terms = next("the membership terms") as TermsActivity
        waitFor("the notice") { shows("規約に同意してください。") }
        clickText("OK")
        waitFor("the terms") { shows("会員規約") }
        return terms
    }

    @Test
    fun agreeingLogsIn() {
        terms()
        // The checkbox is ticked before the agree button is used.
        view<CheckBox>(R.id.agree_check_box).isChecked = true
        click(R.id.agree_button)
        home("スズキ イチロウ")
        assertTrue(server.signedIn("9000000003"))

        // agreed on the server: the next login asks no more
        login("9000000003")
        // The agreement is now stored on the server, so this login goes straight home.
        home("スズキ イチロウ")
    }

    @Test
    fun decliningReturnsToLogin() {
        terms()
        (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        val login = next("login") as LoginActivity
        waitFor("the login form") { loginFormShown() }
        assertFalse(server.signedIn("9000000003"))
        // Login is reached as after a logout: its intent carries BUNDLE_IS_LOGOUT set to true.
        assertTrue(login.intent.getBooleanExtra("BUNDLE_IS_LOGOUT", false))
    }
}
