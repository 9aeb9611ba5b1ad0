package jp.co.jalrelin.exreserve

import android.view.View
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The start: the launcher on first run, the terms, then a login that reaches home. */
class StartTest : AppTest() {

    /** On a tall phone: the terms are read to their end before they can be agreed to. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun firstRunAgreesToTermsAndLogsInToHome() {
        launch(LoginActivity::class.java)
        assertTrue(follow() is TermsActivity)
        waitFor("the terms") { texts().isNotEmpty() }
        println("First screen: " + texts())
        assertFalse(top.findViewById<View>(R.id.terms_agree_button).isEnabled)
        assertFalse(top.findViewById<View>(R.id.terms_disagree_button).isEnabled)
        scrollToEnd(R.id.terms_scroll_view)
        click(R.id.terms_agree_button)
        finishTop()

        waitFor("the first-login notices") { shows("閉じる") }
        while (shows("閉じる")) clickText("閉じる")
        waitFor("the login form") { top.findViewById<View>(R.id.login_user_id_edit_text)?.isShown == true }
        type(R.id.login_user_id_edit_text, "9000000002")
        type(R.id.login_password_edit_text, "pass1234")
        click(R.id.login)
        clickText("エクスプレス予約")
        clickText("OK")
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        followTo(DashBoardActivity::class.java)
        assertTrue(shows("2件の予約があります"))
        println("Home: " + texts())
    }
}
