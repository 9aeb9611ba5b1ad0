/*
 * Tests the busy counter that a login lands on while the server reports a crowd. The counter's
 * minute runs on a TestScheduler installed as RxJava's computation scheduler, so a test moves time
 * forward by itself instead of waiting. counter() leads each test from login to the counter
 * showing the starting crowd of 3. @After resets RxJava's plugins so the test clock does not leak
 * into other tests.
 */
package jp.co.jalrelin.exreserve.signin

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.BusyCounterActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 7: the busy counter a login waits at while the service is crowded. */
class BusyCounterTest : SignInAppTest() {
    /** the counter's minute runs on this clock */
    private val clock = TestScheduler()

    @After
    fun resetClock() = RxJavaPlugins.reset()

    private fun counter(): BusyCounterActivity {
        // The handler has to be installed before the login, so the counter's timer is scheduled on
        // the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        server.setCrowded(3)
        login("9000000002")
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        val counter = next("the busy counter") as BusyCounterActivity
        waitFor("the counter") { shows("アクセスが集中") }
        assertEquals("3", view<android.widget.TextView>(R.id.count_text_view).text.toString())
        return counter
    }

    @Test
    fun theCounterAsksAgainEachMinuteAndLetsThroughWhenItFrees() {
        counter()
        // One minute on the test clock makes the counter ask the server again; the crowd drops
        // from 3 to 2.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        settle()
        assertEquals("2", view<android.widget.TextView>(R.id.count_text_view).text.toString())

        // With the crowd at 0, the next button lets the login through to home.
        server.setCrowded(0)
        click(R.id.next_button)
        home("サトウ ハナコ")
    }

    @Test
    fun backFromTheCounterReturnsToLogin() {
        counter()
        click(R.id.back_button)
        clickText("OK")
        assertEquals(LoginActivity::class.java, next("login").javaClass)
    }
}
