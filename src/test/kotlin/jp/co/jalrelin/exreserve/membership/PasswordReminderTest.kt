/*
 * Drives the password reminder from the login screen. identify fills the member's ID, birthday and
 * card number and sends them; the server's one-time code then unlocks the new-password page. The
 * new password is registered and used for a fresh login. Each test starts from identify, whose
 * steps follow the screens in order, the notice button before the inputs.
 */
package jp.co.jalrelin.exreserve.membership

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.PasswordReminderActivity
import jp.co.jalrelin.exreserve.signin.SignInAppTest
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 16: a forgotten password reset with the one-time code, then the login with the new one. */
class PasswordReminderTest : SignInAppTest() {

    private fun identify(service: String, id: String, birth: List<String>, card: String) {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        click(R.id.login_password_reminder_button)
        clickText(service)
        clickText("OK")
        assertTrue(follow() is PasswordReminderActivity)
        click(R.id.pass_reminder_notice_button)
        type(R.id.pass_reminder_id_input, id)
        view<BirthDayInputView>(R.id.pass_reminder_birth_day_input).setBirthDay(birth[0], birth[1], birth[2])
        type(R.id.pass_reminder_credit_input, card)
        click(R.id.pass_reminder_send_button)
        settle()
    }

    private fun newPasswordPage() {
        identify("エクスプレス予約", "9000000001", listOf("1980", "01", "15"), "4990000000011234")
        // The server has a code for member 9000000001 only once identify succeeded; the mismatch
        // test below checks that none is made otherwise.
        type(R.id.edit, server.oneTimeCode("9000000001")!!)
        click(R.id.onetime_password_next)
        waitFor("the new password") { top.findViewById<android.view.View>(R.id.password_input_main)?.isShown == true }
    }

    @Test
    fun theOneTimeCodeLetsANewPasswordBeSetAndLoggedInWith() {
        newPasswordPage()
        type(R.id.password_input_main, "newpass77")
        type(R.id.password_input_confirm, "newpass77")
        click(R.id.pass_reminder_register_button)
        // Registering the new password already signs the member in and reaches home, before the
        // explicit login with it.
        home("ヤマダ タロウ")
        assertTrue(server.signedIn("9000000001"))

        login("9000000001", password = "newpass77")
        home("ヤマダ タロウ")
    }

    @Test
    fun backFromTheNewPasswordReturnsToTheMembersDetails() {
        newPasswordPage()
        pressBack()
        waitFor("the member's details") { top.findViewById<android.view.View>(R.id.pass_reminder_id_input)?.isShown == true }
    }

    @Test
    fun aMemberWhoseBirthDoesNotMatchGetsNoCode() {
        // Only the day differs from the birthday in newPasswordPage, 16 against 15, and the server
        // refuses on that alone.
        identify("エクスプレス予約", "9000000001", listOf("1980", "01", "16"), "4990000000011234")
        // The next screen is taken before its message loads, and its class name goes into the
        // failure text.
        val error = next("the error")
        waitFor("the error") { shows("ご本人様を確認できません") }
        assertTrue(error.javaClass.simpleName, error is ErrorActivity)
        assertNull(server.oneTimeCode("9000000001"))
    }
}
