/*
 * Walks the ID reminder from the login screen for each service choice and checks where each ends:
 * a mail from the test server, a refusal, or a notice screen. reminder picks the service in a
 * dialog confirmed with OK and follows to the next screen. mailSent tells the completion apart by
 * the fragment in the container, and the mail text read back from the server carries the member ID
 * found.
 */
package jp.co.jalrelin.exreserve.membership

import androidx.fragment.app.FragmentActivity
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderCompleteMailSendFragment
import jp.co.jalrelin.exreserve.signin.SignInAppTest
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 15: a forgotten user ID, mailed by the server (EX, smart EX) or shown on the J-WEST card. */
class IdReminderTest : SignInAppTest() {

    private fun reminder(service: String) {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        click(R.id.login_id_reminder_button)
        clickText(service)
        clickText("OK")
        follow()
    }

    private fun mailSent() = (top as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.container) is IDReminderCompleteMailSendFragment

    @Test
    fun anExMemberGetsTheIdMailedForTheCardNumberAndGoesBackToLogin() {
        reminder("エクスプレス予約")
        assertTrue(shows("ID・パスワードを忘れた方"))
        type(R.id.car_number_input, "4990000000011234")
        click(R.id.submit_button)
        waitFor("the mail sent") { mailSent() }
        assertEquals("会員ID: 9000000001", server.lastMail("taro@mail.example"))
        click(R.id.confirm_button)
        assertTrue(next("the login") is LoginActivity)
        waitFor("the login form") { loginFormShown() }
    }

    @Test
    fun aSmartExMemberGivesNameBirthAndMail() {
        reminder("スマートEX")
        // Name in kana, birthday and mail address together identify member 8000000001, to whom the
        // ID is mailed.
        type(R.id.id_input, "タカハシ ミサキ")
        view<BirthDayInputView>(R.id.date_input).setBirthDay("1995", "12", "24")
        type(R.id.password_input, "misaki@mail.example")
        click(R.id.submit_button)
        waitFor("the mail sent") { mailSent() }
        assertEquals("会員ID: 8000000001", server.lastMail("misaki@mail.example"))
    }

    @Test
    fun aCardNumberNoMemberHasIsRefused() {
        reminder("エクスプレス予約")
        // A card number unlike the member's above: no completion fragment appears and that member
        // gets no mail.
        type(R.id.car_number_input, "4990000000999999")
        click(R.id.submit_button)
        settle()
        assertTrue(!mailSent())
        assertNull(server.lastMail("taro@mail.example"))
    }

    @Test
    fun aJWestMemberIsToldWhereTheIdIs() {
        reminder("J-WEST")
        // J-WEST gets no form: the choice leads straight to a detail screen whose 戻る finishes it.
        assertTrue(top is DetailActivity)
        waitFor("the notice") { shows("J-WESTカード") }
        clickText("戻る")
        assertTrue(top.isFinishing)
    }
}
