package jp.co.jalrelin.exreserve.account

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.OnetimePasswordForLoginActivity
import jp.co.jalrelin.exreserve.activity.SettingActivity
import jp.co.jalrelin.exreserve.manager.NotificationTrainDelayManager
import jp.co.jalrelin.exreserve.view.SwitchableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 41: the train-delay notice set in the settings, through the one-time code, by SMS too for a
 * member whose codes come by SMS; the phone is kept.
 */
class SettingDelayTest : AccountTest() {

    private fun spinner(view: View): Spinner? = when (view) {
        is Spinner -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { spinner(view.getChildAt(it)) }
        else -> null
    }

    private fun choose(id: Int, item: String) {
        val s = spinner(view(id))!!
        s.setSelection((0 until s.count).first { s.adapter.getItem(it).toString() == item })
        idle()
    }

    /**
     * From the account menu through the settings (and the one-time code, asked once; with
     * [wrongFirst] a wrong one first, whose error page goes back to the code) to the notice setting.
     */
    private fun openNoticeSetting(code: Boolean, wrongFirst: Boolean = false, member: String = "9000000005") {
        click(R.id.toolbar_account_image)
        followTo(AccountActivity::class.java)
        open("設定", SettingActivity::class.java)
        clickText("運行情報のお知らせ設定")
        if (code) {
            waitFor("the code request") { shows("ワンタイムパスワードを送信") }
            clickText("ワンタイムパスワードを送信")
            waitFor("the code input") { shows("次へ") }
            if (wrongFirst) {
                type(R.id.edit, if (server.oneTimeCode(member) == "000000") "111111" else "000000")
                open("次へ", ErrorActivity::class.java)
                assertShows("確認番号が正しくありません")
                clickText("前の画面へ戻る")
                finishTop()
            }
            type(R.id.edit, server.oneTimeCode(member))
            clickText("次へ")
        }
        waitFor("the notice setting") { shows("登録する") }
    }

    @Test
    fun savesTheNoticeAndKeepsThePhone() {
        // 9000000005's login asks for a code by SMS
        login("9000000005")
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        waitForStart()
        followTo(OnetimePasswordForLoginActivity::class.java)
        type(R.id.edit, server.oneTimeCode("9000000005"))
        click(R.id.onetime_password_next)
        waitForStart()
        followTo(DashBoardActivity::class.java)
        val push = NotificationTrainDelayManager.isPushEnabled(app)
        openNoticeSetting(code = true)
        assertShows("60分以上", "7時")
        clickText("運転見合わせ通知")
        clickText("運転見合わせ通知（SMS）")
        choose(R.id.delay_time_spinner, "90分以上")
        choose(R.id.notification_timing_spinner, "8時")
        clickText("プッシュ通知から予約一覧を表示")
        clickText("登録する")
        waitForStart()
        followTo(DashBoardActivity::class.java)
        assertEquals(!push, NotificationTrainDelayManager.isPushEnabled(app))

        // the server keeps the notice: the setting opens with it
        openNoticeSetting(code = false)
        assertShows("90分以上", "8時")
        assertTrue(view<SwitchableTextView>(R.id.train_delay_notification_switch).isChecked)
        assertTrue(view<SwitchableTextView>(R.id.sms_notification_switch).isChecked)

        // and the member's phone is untouched
        finishTop()
        open("お客様情報", EditUserActivity::class.java)
        waitFor("the form") { shows("変更を登録") }
        assertShows("09099990000")
    }

    @Test
    fun aWrongCodeIsTypedAgainAndTheNoticeSaved() {
        loginToHome("9000000001")
        openNoticeSetting(code = true, wrongFirst = true, member = "9000000001")
        clickText("登録する")
        waitForStart()
        followTo(DashBoardActivity::class.java)
    }
}
