/*
 * Tests the password change reached from the account menu. change() fills the current, new and
 * confirmation fields and submits them. The success test then logs in with the new password, so it
 * only passes if the server kept it. The refusal test shows that a mismatched confirmation is
 * caught with a message on the screen, while a wrong current password comes back as an error page.
 */
package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 46: the password change, and the login with the new password. */
class PasswordChangeTest : AccountTest() {

    /**
     * confirm defaults to the new password; passing a different one produces a mismatch.
     */
    private fun change(current: String, new: String, confirm: String = new) {
        type(R.id.password_input_before_text, current)
        type(R.id.password_input_main, new)
        type(R.id.password_input_confirm, confirm)
        clickText("変更する")
    }

    @Test
    fun changesPasswordAndLogsInWithIt() {
        openAccount()
        val detail = open("パスワード変更", DetailActivity::class.java)
        change("pass1234", "newpass99")
        // The change screen finishes itself on success, and its toast text must match the
        // completion string resource.
        waitFor("the change") { detail.isFinishing }
        assertEquals(app.getString(R.string.change_info_complete), ShadowToast.getTextOfLatestToast())

        login("9000000001", password = "newpass99")
        waitForStart()
        followTo(DashBoardActivity::class.java)
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        openAccount()
        open("パスワード変更", DetailActivity::class.java)
        // Here the confirmation differs from the new password by its last digit.
        change("pass1234", "newpass99", "newpass98")
        waitFor("the error") { shows("新しいパスワードと確認用パスワードが一致しないか") }
        clickText("OK")
        // With matching new passwords, only the wrong current one is left to be refused.
        change("wrong123", "newpass99")
        waitForStart()
        followTo(ErrorActivity::class.java)
        assertShows("現在のパスワードが正しくありません。")
    }
}
