package jp.co.jalrelin.exreserve.account

import android.app.Instrumentation
import android.content.Intent
import android.net.Uri
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkCallbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 47: an external service linked to the membership through its auth page outside (the browser
 * is played by the test: it opens the page the app hands it and follows the redirect, the App Link,
 * which reaches ExternalServiceLinkCallbackActivity as the system would deliver it) and unlinked.
 */
class ExternalServiceLinkTest : AccountTest() {

    /** Opens in the "browser" the page the app asked for; the App Link it redirects to. */
    private fun authInBrowser(page: Uri): String {
        val local = URL(server.url() + page.encodedPath + "?" + page.encodedQuery).openConnection() as HttpURLConnection
        local.instanceFollowRedirects = false
        assertEquals(302, local.responseCode)
        return local.getHeaderField("Location")
    }

    @Test
    fun linksAndUnlinksService() {
        openAccount("9000000001")
        clickText("外部サービス連携")
        waitForStart()
        val linking = followTo(ExternalServiceLinkActivity::class.java)
        waitFor("the code input") { shows("次へ") }
        type(R.id.edit, server.oneTimeCode("9000000001"))
        clickText("次へ")
        waitFor("the services") { shows("登録") }

        clickText("登録")
        waitFor("the terms") { shows("規約に同意する") }
        clickText("規約に同意する")
        clickText("次へ")
        waitForStart()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val link = authInBrowser(browser.data!!)
        launch(ExternalServiceLinkCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        finishTop()
        Instrumentation().callActivityOnNewIntent(linking, shadowOf(app).nextStartedActivity)
        waitFor("the service linked") { shows("連携しました") }
        assertShows("E9000000001", "解除")

        // the unlink question cancelled keeps the link; asked again, it unlinks
        clickText("解除")
        waitFor("the unlink confirmation") { shows("連携を解除すると、サービスの情報は共有されなくなります。") }
        clickText("キャンセル")
        waitFor("the services again") { !shows("連携を解除すると") && !shows("読み込み中") }
        assertShows("E9000000001")
        clickText("解除")
        waitFor("the unlink confirmation") { shows("連携を解除すると、サービスの情報は共有されなくなります。") }
        clickText("OK")
        waitFor("the service unlinked") { shows("連携を解除しました") }
        assertShows("登録")
        assertFalse(shows("E9000000001"))
    }
}
