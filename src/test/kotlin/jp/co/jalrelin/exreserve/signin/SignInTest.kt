/*
 * Tests login with ID and password for each member type. The login helper's second argument picks
 * the service in the chooser, and home goes past the biometric guidance and waits for the member's
 * name. One test saves an ID and picks it again from the saved-ID popup; that login must use the
 * saved ID's service without asking. A wrong password leads to the error page and an empty
 * password field.
 */
package jp.co.jalrelin.exreserve.signin

import android.view.View
import android.widget.ListView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 3: login with ID and password, for each member type. */
class SignInTest : SignInAppTest() {

    @Test
    fun jWestAndSmartExMembersLogInWithTheirService() {
        // Each ID is logged in with its own service; the second login runs in the same test after
        // the first.
        login("7000000001", "J-WEST")
        home("タナカ ジロウ")

        login("8000000001", "スマートEX")
        home("高橋 美咲")
    }

    @Test
    fun aSmartExIdOnTheExFormIsRetriedAsSmartEx() {
        // An ID of one service entered with another service chosen still logs in, and SMART_EX is
        // recorded as the credential type.
        val login = login("8000000001", "エクスプレス予約") as LoginActivity
        home("高橋 美咲")
        assertEquals(CredentialType.SMART_EX, login.userAccountManager.lastLoginCredentialType)
    }

    @Test
    fun aSavedIdIsOfferedAndLogsInWithItsService() {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        type(R.id.login_user_id_edit_text, "7000000001")
        // Ticking the checkbox saves the ID for the next launch.
        view<android.widget.CheckBox>(R.id.login_user_id_checkbox).isChecked = true
        type(R.id.login_password_edit_text, "pass1234")
        click(R.id.login)
        clickText("J-WEST")
        clickText("OK")
        home("タナカ ジロウ")

        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        assertEquals("7000000001", view<android.widget.TextView>(R.id.login_user_id_edit_text).text.toString())
        // The field is cleared, so only the popup pick can fill it again.
        type(R.id.login_user_id_edit_text, "")
        click(R.id.id_list_button)
        // The popup's content view is searched for its ListView, and the first entry is clicked.
        val list = findList(shadowOf(app).latestPopupWindow.contentView)
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        assertEquals("7000000001", view<android.widget.TextView>(R.id.login_user_id_edit_text).text.toString())
        type(R.id.login_password_edit_text, "pass1234")
        click(R.id.login)
        // the saved ID's service is used: no service to choose
        assertFalse(shows("スマートEX"))
        home("タナカ ジロウ")
    }

    /**
     * Depth-first search of the view tree: a NoSuchElementException from one child's subtree is
     * caught so the next sibling is tried, and it is thrown when the whole tree holds no ListView.
     */
    private fun findList(view: View): ListView {
        if (view is ListView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) {
            try { return findList(view.getChildAt(i)) } catch (e: NoSuchElementException) { }
        }
        throw NoSuchElementException()
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheTypedPasswordCleared() {
        login("9000000001", password = "wrong")
        next("the error") as ErrorActivity
        waitFor("the error") { shows("会員IDまたはパスワードが正しくありません。") }
        // Finishing the error page returns to login, where the typed password has been cleared.
        finishTop()
        assertTrue(view<android.widget.TextView>(R.id.login_password_edit_text).text.isEmpty())
    }
}
