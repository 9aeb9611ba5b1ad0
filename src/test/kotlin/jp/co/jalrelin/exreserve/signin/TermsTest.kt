/*
 * Tests the app terms shown before the first login. On a fresh install, login starts
 * TermsActivity, whose agree button stays disabled until the text is scrolled to its end. Agreeing
 * stores the agreement, and later launches go straight to the form. Backing out of the terms
 * finishes login as well and leaves nothing agreed.
 */
package jp.co.jalrelin.exreserve.signin

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import jp.co.jalrelin.exreserve.model.Terms
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 1: the app terms before the first login. */
class TermsTest : SignInAppTest() {

    @Test
    fun agreeingGoesOnToLoginAndTheTermsAreNotShownAgain() {
        launch(LoginActivity::class.java)
        // With nothing agreed, launching login starts the terms at once.
        assertTrue(follow() is TermsActivity)
        waitFor("the terms") { shows("利用規約") }
        // The agree button starts disabled and is only clicked after a scroll to the end.
        assertFalse(view<android.view.View>(R.id.terms_agree_button).isEnabled)
        scrollToEnd(R.id.terms_scroll_view)
        click(R.id.terms_agree_button)
        finishTop()
        waitFor("the login form") { loginFormShown() }
        assertTrue(Terms.isAgreed(app))

        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        // Once agreed, a new login launch starts no other activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backingOutOfTheTermsClosesTheApp() {
        val login = launch(LoginActivity::class.java)
        follow()
        waitFor("the terms") { shows("利用規約") }
        (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        finishTop()
        // Backing out of the terms also finishes login, so the app closes.
        assertTrue(login.isFinishing)
        assertFalse(Terms.isAgreed(app))
    }
}
