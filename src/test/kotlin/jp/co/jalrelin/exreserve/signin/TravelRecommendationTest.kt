/*
 * Tests the travel recommendation question a member is asked after login. The test switches the
 * option on, picks a nearest station from the spinner, submits, and expects home and a record on
 * the server. A second login goes straight home. spinner finds the Spinner inside the view the id
 * names.
 */
package jp.co.jalrelin.exreserve.signin

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Spinner
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.TravelRecommendationActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 8: the travel recommendation asked after login. */
class TravelRecommendationTest : SignInAppTest() {

    /**
     * Depth-first: returns the view itself when it is a Spinner, else the first Spinner among its
     * descendants, else null.
     */
    private fun spinner(view: View): Spinner? = when (view) {
        is Spinner -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { spinner(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theAnswerIsKeptAndTheLoginGoesOnHome() {
        login("9000000008")
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        next("the travel recommendation") as TravelRecommendationActivity
        waitFor("the question") { shows("旅行のおすすめ情報") }
        // Tapping the whole layout flips the switch on.
        click(R.id.switchable_text_layout)
        assertTrue(view<CompoundButton>(R.id.switchable_text_switch).isChecked)
        val stations = spinner(view(R.id.travel_recommendation_nearest_station_spinner))!!
        // Selects the index of the item whose text is 名古屋; first throws when no item matches.
        stations.setSelection((0 until stations.count).first { stations.adapter.getItem(it).toString() == "名古屋" })
        idle()
        click(R.id.travel_recommendation_submit_button)
        home("カトウ マイ")
        // The server has recorded the answer for this member.
        assertTrue(server.recommends("9000000008"))

        // asked once: the next login goes straight home
        login("9000000008")
        // The question is not asked again, so home follows the login directly.
        home("カトウ マイ")
        assertTrue(top !is TravelRecommendationActivity && top !is LoginActivity)
    }
}
