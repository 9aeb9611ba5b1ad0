/*
 * Tests the one-time code page a login can require. codePage goes past the biometric guidance to
 * that page, and the code to type is read back from the test server. The tests cover a correct
 * mail code, a wrong code followed by the right one, and an SMS code sent again by mail.
 */
package jp.co.jalrelin.exreserve.signin

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.OnetimePasswordForLoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 6: the one-time code a login asks for (mail, SMS), sent again, and the help when none arrives. */
class LoginCodeTest : SignInAppTest() {

    /**
     * Logs in as the given member and cancels the biometric guidance, which must appear, so the
     * next screen is the code page.
     */
    private fun codePage(id: String): OnetimePasswordForLoginActivity {
        login(id)
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        return next("the one-time code page") as OnetimePasswordForLoginActivity
    }

    @Test
    fun theCodeSentByMailLogsIn() {
        codePage("9000000004")
        waitFor("where the code went") { shows("お客様のメールアドレスに確認番号をお送りしました。") }
        type(R.id.edit, server.oneTimeCode("9000000004")!!)
        click(R.id.onetime_password_next)
        home("イトウ ケン")
        assertTrue(server.signedIn("9000000004"))
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneStillWorks() {
        codePage("9000000004")
        val code = server.oneTimeCode("9000000004")!!
        // The wrong code always differs from the real one: if the real code is 000000 the test
        // types 111111, otherwise 000000.
        type(R.id.edit, if (code == "000000") "111111" else "000000")
        click(R.id.onetime_password_next)
        next("the error") as ErrorActivity
        waitFor("the error") { shows("確認番号が正しくないか、有効期限が切れています。") }
        clickText("前の画面へ戻る")
        // Finishing the error page returns to the code page, where the first code still logs in
        // after the failed try.
        finishTop()
        type(R.id.edit, code)
        click(R.id.onetime_password_next)
        home("イトウ ケン")
    }

    @Test
    fun anSmsCodeThatDidNotArriveIsSentAgainByMail() {
        codePage("9000000005")
        val first = server.oneTimeCode("9000000005")
        click(R.id.onetime_password_non_delivery_relief_link)
        waitFor("the ways to receive it again") { shows("メールで受け取る") }
        clickText("メールで受け取る")
        // Waits for the resend request to finish, so the server already holds the new code when it
        // is compared with the first.
        settle()
        assertTrue(server.oneTimeCode("9000000005") != first)
        type(R.id.edit, server.oneTimeCode("9000000005")!!)
        click(R.id.onetime_password_next)
        home("ワタナベ アイ")
    }
}
