/*
 * Checks the notices reached from home: the list opened by the notice title, one notice read in a
 * DetailActivity, a linked notice that goes out as an ACTION_VIEW intent, and the top notice
 * opened straight from home. The titles and bodies checked come from the notices the test server
 * serves.
 */
package jp.co.jalrelin.exreserve.home

import android.content.Intent
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.InformationListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 18: the notices (お知らせ) from home: the list, a notice's detail, a linked notice, the top notice. */
class NoticesTest : AppTest() {

    @Test
    fun readsTheNoticeListAndANoticeInTheApp() {
        loginToHome()
        click(R.id.information_title_text)
        arrive(InformationListActivity::class.java)
        assertTrue(shows("サービスのお知らせ"))
        assertTrue(shows("ダイヤ改正のお知らせ"))

        clickText("サービスのお知らせ")
        arrive(DetailActivity::class.java)
        assertTrue(shows("いつもご利用いただきありがとうございます。"))
    }

    @Test
    fun aNoticeWithALinkOpensOutsideTheApp() {
        loginToHome()
        click(R.id.information_title_text)
        arrive(InformationListActivity::class.java)
        clickText("ダイヤ改正のお知らせ")
        // The intent is read without waiting, so the linked notice's view intent must be recorded
        // by the time the click returns; a queued earlier start would be read instead.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://info.example/timetable", intent.dataString)
    }

    @Test
    fun readsTheTopNotice() {
        loginToHome()
        clickText("年末年始の運行について")
        arrive(DetailActivity::class.java)
        assertTrue(shows("年末年始は臨時列車を運転します。"))
    }
}
