package jp.co.jalrelin.exreserve

import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** The web view keeps what the app posts to the card company's page (tests: @Config(shadows = [CardCompanyWebView::class])). */
@Implements(WebView::class)
class CardCompanyWebView : ShadowWebView() {
    var posted: Pair<String, ByteArray>? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        posted = url to postData
    }
}

/** The card company's page in the web view: posted to, and read back by the app's script interface. */
fun AppTest.cardCompanyPage() {
    waitFor("the card company's page") {
        top.findViewById<WebView>(R.id.authenticate_webview)?.let { Shadow.extract<CardCompanyWebView>(it).posted } != null
    }
    val web = top.findViewById<WebView>(R.id.authenticate_webview)
    val shadow = Shadow.extract<CardCompanyWebView>(web)
    val (url, body) = shadow.posted!!
    shadow.posted = null
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    connection.outputStream.use { it.write(body) }
    val html = connection.inputStream.bufferedReader().readText()
    (shadow.getJavascriptInterface("ShowHTML") as CreditCardAuthWebViewFragment.ShowHtmlInterface).showHtml(html)
}
