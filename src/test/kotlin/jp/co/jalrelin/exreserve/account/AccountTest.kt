package jp.co.jalrelin.exreserve.account

import android.app.Activity
import android.content.Intent
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account menu (the toolbar's account button on home) and what its rows open. The device is
 * set to Japanese, so the app shows the servers' messages in Japanese.
 */
@Config(qualifiers = "ja-w400dp-h2000dp")
abstract class AccountTest : AppTest() {

    /** Logs [id] in to home as a member of [service] and opens the account menu. */
    fun openAccount(id: String = "9000000001", service: String = "エクスプレス予約"): AccountActivity {
        loginToHome(id, service)
        click(R.id.toolbar_account_image)
        return followTo(AccountActivity::class.java)
    }

    /** Logs [id] in as a member of [service] and opens the customer information's form, past its one-time code. */
    fun openCustomerForm(id: String = "9000000001", service: String = "エクスプレス予約") {
        openAccount(id, service)
        open("お客様情報", EditUserActivity::class.java)
        clickText("ワンタイムパスワードを送信")
        waitFor("the code input") { shows("次へ") }
        type(R.id.edit, server.oneTimeCode(id))
        clickText("次へ")
        waitFor("the form") { shows("変更を登録") }
    }

    /** Clicks the row showing [label] and follows to the activity it opens. */
    fun <T : Activity> open(label: String, cls: Class<T>): T {
        clickText(label)
        waitForStart()
        return followTo(cls)
    }

    /** Waits until the app has asked for an activity (the servers answer on other threads). */
    fun waitForStart() = waitFor("an activity to start") { started() != null }

    /** The activity the app asked for last and that no one has followed yet, if any. */
    fun started(): Intent? = shadowOf(app).peekNextStartedActivity()

    fun assertShows(vararg text: String) {
        for (t in text) if (!shows(t)) throw AssertionError("\"$t\" not shown; screen shows: ${texts()}")
    }

    /** Takes the address the app opened in the browser (or another app) last. */
    fun browsed(): String {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing was opened; screen shows: ${texts()}")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString!!
    }
}
