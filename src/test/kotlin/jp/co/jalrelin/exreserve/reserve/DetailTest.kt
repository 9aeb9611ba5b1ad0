package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.fragment.WebViewFragment
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 31: the captions and guidance pages of the reservation open in DetailActivity. */
class DetailTest : ReserveAppTest() {

    @Test
    fun theCaptionOfTheTrainListOpensInDetail() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "10")
        waitFor("the train list") { shows("のぞみ 9") }
        click(R.id.toolbar_right_image)
        awaitStarted(DetailActivity::class.java)
        follow()
        // the page texts come in the device's language (English under the test runner)
        waitFor("the caption") { shows("The times shown are those of the departure station.") }
    }

    @Test
    fun theSecurityCodeGuideOpensInDetail() {
        nozomi9ToConfirmation()
        click(R.id.security_code_info)
        awaitStarted(DetailActivity::class.java)
        val detail = follow() as DetailActivity
        assertTrue(detail.supportFragmentManager.fragments.any { it is WebViewFragment })
    }
}
