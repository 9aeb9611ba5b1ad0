/*
 * Tests login through an external ID provider. The browser's part is played over HTTP against the
 * test server: fetch the login page the app asked for, post the ID and password, and read the App
 * Link from the 302 reply. The link is then launched at ExternalServiceLinkCallbackActivity. That
 * activity relays it to login, and the test hands the relayed intent to the login activity already
 * open. A link whose host has been swapped must be dropped without any sign-in.
 */
package jp.co.jalrelin.exreserve.signin

import android.content.Intent
import android.net.Uri
import android.app.Instrumentation
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkCallbackActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: login through an external ID. The browser is played by [signInInBrowser]; the App Link
 * reaches ExternalServiceLinkCallbackActivity as the system would deliver it.
 */
class ExternalIdLoginTest : SignInAppTest() {

    /** Opens the login page the app asked the browser to open and signs in there; the App Link it returns. */
    private fun signInInBrowser(page: Uri, id: String, password: String): String {
        // Only the path and query of the app's page are kept, so the request goes to the test
        // server whatever host the app's intent named.
        val local = URL(server.url() + page.encodedPath + "?" + page.encodedQuery)
        val form = (local.openConnection() as HttpURLConnection).inputStream.readBytes().toString(Charsets.UTF_8)
        assertTrue(form.contains("action=\"/idp/login\""))
        val post = URL(server.url() + "/idp/login").openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header (the App Link) can be
        // read.
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        // The ID and password are sent form-encoded, each escaped as UTF-8.
        post.outputStream.write(("id=" + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).toByteArray())
        assertEquals(302, post.responseCode)
        return post.getHeaderField("Location")
    }

    /**
     * Opens login for a returning user and taps the external ID button, then returns the URI of
     * the VIEW intent the app started for the browser.
     */
    private fun openExternalIdLogin(): Uri {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        click(R.id.login_with_external_id)
        waitFor("the browser") { started() }
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        return browser.data!!
    }

    @Test
    fun theAppLinkReplyOfTheIdProviderLogsIn() {
        val link = signInInBrowser(openExternalIdLogin(), "9000000001", "pass1234")
        // The login activity is captured before the callback is launched, because it is the
        // activity that must receive the relayed intent.
        val login = top as LoginActivity

        launch(ExternalServiceLinkCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        finishTop()
        val relayed = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, relayed.component!!.className)
        // The relayed intent is delivered to the existing login as a new intent instead of
        // starting another login.
        Instrumentation().callActivityOnNewIntent(login, relayed)

        home("ヤマダ タロウ")
        assertTrue(server.signedIn("9000000001"))
    }

    @Test
    fun anAppLinkFromAnotherHostIsIgnored() {
        val link = signInInBrowser(openExternalIdLogin(), "9000000001", "pass1234")
        // Only the host changes; the callback activity finishes at once, starts nothing, and no
        // one is signed in.
        val forged = link.replace("https://service1.reserve.example", "https://other.example")

        launch(ExternalServiceLinkCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(forged)))
        assertTrue(top.isFinishing)
        finishTop()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!server.signedIn("9000000001"))
    }
}
