package jp.co.jalrelin.exreserve.account

import android.webkit.WebView
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.TicketingQrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 48: the ticket-collection QR code, from the account menu after a one-time code. */
class TicketingQrTest : AccountTest() {

    @Test
    fun showsTicketingQrCodeAfterCode() {
        openAccount("9000000001")
        // the QR tickets are invalidated: the user is asked first, and cancelling asks nothing
        clickText("QR券売")
        assertShows("QRチケットを無効にします。よろしいですか？")
        clickText("キャンセル")
        assertNull(started())

        clickText("QR券売")
        clickText("OK")
        waitForStart()
        followTo(TicketingQrActivity::class.java)
        type(R.id.edit, server.oneTimeCode("9000000001"))
        clickText("次へ")
        waitFor("the QR code") { shows("9000000001") }
        // the QR image is the server's page of the code whose accept number is shown
        val code = view<TextView>(R.id.ticket_code_text).text.toString()
        assertEquals("${server.url()}/qr/EXQR9000000001$code", shadowOf(view<WebView>(R.id.qr_web_view)).lastLoadedUrl)
    }
}
