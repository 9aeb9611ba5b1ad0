/*
 * Drives the QR ticket screen past its guidance page and the one-time code page, then checks the
 * ticket's texts and the intents that printing and sharing start. openQr is the common path; the
 * wrong-code test repeats its first steps so it can type a code other than the server's.
 */
package jp.co.jalrelin.exreserve.manage

import android.content.Intent
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.RideQrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 37: the boarding QR ticket of a reservation, after the one-time code, with share and print. */
class RideQrTest : ManageTest() {

    /** From the detail of [number] through the guidance and the one-time code to the QR ticket. */
    private fun openQr(number: String) {
        openDetail(number)
        clickText("QRチケット")
        await(RideQrActivity::class.java)
        clickText("次へ")
        waitFor("the one-time code page") { top.findViewById<android.view.View>(R.id.edit) != null }
        // The code typed is whatever the test server currently holds for member 9000000002.
        type(R.id.edit, server.oneTimeCode("9000000002"))
        click(R.id.onetime_password_next)
        settle()
    }

    @Test
    fun qrTicketIsSharedAndPrinted() {
        openQr("2101")
        val ticket = texts()
        assertTrue(ticket.toString(), ticket.containsAll(listOf("のぞみ11", "東京 → 新大阪", "2号車 1番A席", "サトウ ハナコ", "2101-1")))

        clickText("印刷")
        // Robolectric records started intents without launching them, so each one is read back in
        // order: printing starts a view intent on the ticket's QR address, ticket 2101-1.
        val print = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, print.action)
        assertTrue(print.dataString, print.dataString!!.endsWith("/qr/2101-1"))

        clickText("共有")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33; the chooser wraps a send intent
        // whose text ends with the same QR address.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/qr/2101-1"))
    }

    @Test
    fun severalPassengersAreListedFirst() {
        openQr("2102")
        assertTrue(texts().toString(), shows("4号車 1番A席、4号車 1番B席"))
        // With two passengers a seat list comes first, and the second seat opens ticket 2102-2.
        clickText("4号車 1番B席")
        assertTrue(texts().toString(), shows("2102-2") && shows("印刷"))
    }

    @Test
    fun wrongCodeIsAnError() {
        openDetail("2101")
        clickText("QRチケット")
        await(RideQrActivity::class.java)
        clickText("次へ")
        waitFor("the one-time code page") { top.findViewById<android.view.View>(R.id.edit) != null }
        val code = server.oneTimeCode("9000000002")
        // The typed code always differs from the server's: if the server holds 000000, 111111 goes
        // in, otherwise 000000.
        type(R.id.edit, if (code == "000000") "111111" else "000000")
        click(R.id.onetime_password_next)
        await(ErrorActivity::class.java)
        assertTrue(texts().toString(), shows("Wrong confirmation number"))
    }
}
