package jp.co.jalrelin.exreserve.account

import android.app.Activity
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExploreTest : AppTest() {
    companion object { var planted = false }
    fun settle() { for (i in 0 until 10) { idle(); Thread.sleep(200) } }
    fun next() = shadowOf(app).peekNextStartedActivity()

    fun account(id: String = "9000000001"): Activity {
        if (!planted) timber.log.Timber.plant(object : timber.log.Timber.Tree() { override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (t != null || message.startsWith("execute") || message.startsWith("request.")) println("TIMBER $message"); t?.printStackTrace(System.out) } }); planted = true
        loginToHome(id)
        click(R.id.toolbar_account_image)
        return followTo(AccountActivity::class.java)
    }

    fun go(label: String) {
        println("ACCOUNT: " + texts())
        clickText(label)
        settle()
        println("NEXT: " + next())
        if (next() != null) { follow(); settle() }
        println("SCREEN " + label + ": " + top + " " + texts())
    }

    @Test fun history() { account("9000000002"); go("購入履歴・領収書") }
    @Test fun setting() { account(); go("設定") }
    @Test fun customer() { account(); go("お客様情報") }
    @Test fun rideIc() { account(); go("ICカードリスト") }
    @Test fun password() { account(); go("パスワード変更") }
    @Test fun external() { account(); go("外部サービス連携") }
    @Test fun unsubscribe() { account(); go("会員情報の初期化") }
    @Test fun about() { account(); go("このアプリについて") }
    @Test fun qr() { account(); go("QR券売") }
    @Test fun green() { account(); go("1200") }
}
