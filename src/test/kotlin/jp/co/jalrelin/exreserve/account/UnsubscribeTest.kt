/*
 * Drives the membership initialisation flow from the account menu for member 9000000002. Both
 * tests share confirmWithCode, which stops right after the one-time code is submitted. The first
 * test then checks the confirmation, the completion and the return to login. The second checks the
 * error screen a rejected code leads to.
 */
package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.UnsubscribeActivity
import org.junit.Test

/** Job 50: the membership cancelled (initialised) after a one-time code, back to the login. */
class UnsubscribeTest : AccountTest() {

    /**
     * The code comes as a lambda so that it is computed only when it is typed, after the send
     * button has been pressed and the input has shown.
     */
    private fun confirmWithCode(code: () -> String) {
        openAccount("9000000002")
        open("会員情報の初期化", UnsubscribeActivity::class.java)
        waitFor("the code page") { shows("ワンタイムパスワードを送信") }
        clickText("ワンタイムパスワードを送信")
        waitFor("the code input") { shows("次へ") }
        type(R.id.edit, code())
        clickText("次へ")
    }

    @Test
    fun cancelsMembershipAndTheIdNoLongerLogsIn() {
        confirmWithCode { server.oneTimeCode("9000000002") }
        waitFor("the confirmation") { shows("初期化する") }
        assertShows("会員情報の初期化を行います。よろしいですか？")
        clickText("初期化する")
        waitFor("the completion") { shows("会員情報の初期化が完了しました。") }
        clickText("閉じる")
        waitForStart()
        // After the completion dialog is closed, the app is expected to start the login screen
        // rather than go back to the menu.
        followTo(LoginActivity::class.java)

        // the server refuses the id now
        login("9000000002")
        // A login with the initialised ID is expected to end on the error screen, not home.
        waitForStart()
        followTo(ErrorActivity::class.java)
    }

    @Test
    fun wrongCodeIsRefused() {
        confirmWithCode { "000000" }
        waitForStart()
        followTo(ErrorActivity::class.java)
        assertShows("確認番号が正しくないか、有効期限が切れています。")
    }
}
