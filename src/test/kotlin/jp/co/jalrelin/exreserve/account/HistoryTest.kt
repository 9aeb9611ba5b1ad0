/*
 * Drives the purchase history from the account menu for a member who has purchases. The tests
 * cover a purchase's detail, a receipt opened outside the app, the change history, and a period
 * picked in a date dialog that has no purchases. Dates are computed from today in the Japan zone,
 * so the expected texts follow the clock of the run.
 */
package jp.co.jalrelin.exreserve.account

import android.app.DatePickerDialog
import android.net.Uri
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Job 39: the purchase and change history, their details, and a receipt. */
class HistoryTest : AccountTest() {
    /**
     * A fixed zone keeps day() from shifting with the default zone of the machine running the
     * test.
     */
    private val JST = ZoneId.of("Asia/Tokyo")

    /** The day [days] from today (the stand-in's first reservation travels in 3), as the lists show it. */
    private fun day(days: Long) = LocalDate.now(JST).plusDays(days).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

    @Test
    fun purchaseDetailReceiptAndChanges() {
        openAccount("9000000002")
        open("購入履歴・領収書", HistoryActivity::class.java)
        assertShows("2101", "2102")

        // Opens purchase 2101's detail, which shows its price.
        clickText("2101")
        assertShows("13,860円")
        clickText("売上票を発行")
        type(R.id.company_name_edit_text, "株式会社テスト")
        type(R.id.name_edit_text, "佐藤 花子")
        clickText("領収書を表示")
        // browsed() returns the view intent's address. Parsing it lets getQueryParameter decode
        // the percent-encoded Japanese values, so they compare as typed.
        val receipt = Uri.parse(browsed())
        assertEquals("RSWP360AIDA208", receipt.getQueryParameter("actionId"))
        assertEquals("株式会社テスト", receipt.getQueryParameter("companyName"))
        assertEquals("佐藤 花子", receipt.getQueryParameter("name"))
        assertEquals("2101", receipt.getQueryParameter("reservedNumber"))
        // what the browser shows: the receipt of that purchase (the app's requests reach the stand-in likewise)
        val page = URL(server.url() + receipt.path + "?" + receipt.encodedQuery).readText()
        // The page is passed as the message, so a failure prints what came back.
        assertTrue(page, page.contains("株式会社テスト 佐藤 花子 様") && page.contains("13,860円"))

        pressBack()
        clickText("変更履歴")
        waitFor("the changes") { shows("利用履歴") }
        // The change row is found by its travel date, three days from today, in yyyy/MM/dd form.
        // Because the date comes from LocalDate, it rolls over into the next month or year as
        // needed.
        clickText(day(3))
        waitFor("the change") { shows("2号車 1番A席") }
        pressBack()
        // Waiting for the seat text to vanish too makes sure the list is back, not the detail
        // still showing.
        waitFor("the changes again") { shows("利用履歴") && !shows("2号車 1番A席") }
    }

    @Test
    fun periodWithoutPurchases() {
        openAccount("9000000002")
        open("購入履歴・領収書", HistoryActivity::class.java)
        // Clicking the row that shows today's date is expected to open a date picker, which is
        // taken as the latest dialog.
        clickText(day(0))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            val yearAgo = LocalDate.now(JST).minusYears(1)
            // DatePickerDialog months are zero-based, so March (monthValue 3) is passed as 2.
            updateDate(yearAgo.year, yearAgo.monthValue - 1, yearAgo.dayOfMonth)
            tap(getButton(DatePickerDialog.BUTTON_POSITIVE))
        }
        waitFor("the period") { shows("この期間のご購入はありません。") }
        // No purchase from the list shows for a period a year back.
        assertTrue(!shows("2101"))
    }
}
