/*
 * Drives the signed-in app through the notice that mail to a member's addresses could not be
 * delivered, with helpers from SignInAppTest and one-time codes read from the server. notice logs
 * in, cancels the biometric guidance and returns the notice activity. changePage builds on notice
 * to reach the address change page after a one-time code. edits finds the address fields by
 * walking the view tree.
 */
package jp.co.jalrelin.exreserve.signin

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.activity.UnReachMailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 10: mail addresses that mail does not reach, asked after login. */
class UnreachableMailTest : SignInAppTest() {

    /**
     * The biometric guidance is dismissed first, and the notice is expected as the next activity
     * after it.
     */
    private fun notice(id: String): UnReachMailActivity {
        login(id)
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        val notice = next("the unreachable mail notice") as UnReachMailActivity
        waitFor("the notice") { shows("メールをお届けできませんでした") }
        return notice
    }

    /**
     * Depth-first in child order, so first() gives the first EditText in the box; a view that is
     * neither yields an empty list.
     */
    private fun edits(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun changePage(id: String) {
        notice(id)
        click(R.id.confirm_button)
        settle()
        // The !! fails the test at once if the server holds no code for this member.
        type(R.id.edit, server.oneTimeCode(id)!!)
        click(R.id.onetime_password_next)
        waitFor("the change of the addresses") { shows("メールアドレスの変更") }
    }

    @Test
    fun anUnreachableAddressIsChangedAfterAOneTimeCode() {
        changePage("9000000006")
        // first() throws if the box holds no EditText.
        val first = edits(view(R.id.mail_input_box)).first()
        assertEquals("yu@old.example", first.text.toString())
        first.setText("yu@new.example")
        click(R.id.change_button)
        waitFor("the change done") { shows("yu@new.example") && shows("閉じる") }
        clickText("閉じる")
        home("ナカムラ ユウ")
    }

    @Test
    fun anAddressTheServerRefusesIsAskedAgain() {
        changePage("9000000006")
        // With no "@", the first address fails the server's input check, so an alert comes back
        // instead of the done page.
        edits(view(R.id.mail_input_box)).first().setText("not-an-address")
        click(R.id.change_button)
        waitFor("the alert") { shows("入力内容をご確認ください。") }
        clickText("OK")
        // After OK the change page stays, so the address can be entered again.
        assertTrue(shows("メールアドレスの変更"))
    }

    @Test
    fun withNoAddressReachedAPhoneNumberIsRegisteredForTheCode() {
        notice("9000000007")
        clickText("メールアドレスを登録する")
        waitFor("the phone number") { shows("SMSで受け取る") }
        type(R.id.edit_user_info_phone_text, "09012345678")
        clickText("次へ")
        settle()
        type(R.id.edit, server.oneTimeCode("9000000007")!!)
        click(R.id.onetime_password_next)
        val edit = next("the customer information")
        // Compares exact classes, so a subclass of EditUserActivity would fail here.
        assertEquals(EditUserActivity::class.java, edit.javaClass)
        waitFor("the customer information") { shows("09012345678") }

        // a new address registered there is reached: the next login asks no more
        type(R.id.address1_text_input_edit_text, "sho@mail.example")
        type(R.id.address1_confirm_text_input_edit_text, "sho@mail.example")
        clickText("変更を登録")
        home("コバヤシ ショウ")
        login("9000000007")
        home("コバヤシ ショウ")
    }

    @Test
    fun withNoAddressReachedItCanBePutOff() {
        notice("9000000007")
        clickText("あとで登録する")
        home("コバヤシ ショウ")
    }
}
