/*
 * Covers the error screens the login path can end on, each set off by a switch on the test server:
 * maintenance, a server fault, a session that expires before the one-time code is entered, and a
 * required update. A last test returns to the app after time in the background. backgroundSince
 * reaches into the app's lifecycle callbacks by reflection and backdates when the app went to the
 * background, so no test has to wait in real time.
 */
package jp.co.jalrelin.exreserve.signin

import android.app.Application
import android.app.Instrumentation
import android.content.Intent
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 56: the error pages, the update the version file asks for, the session timeout. */
class ErrorPagesTest : SignInAppTest() {

    @Test
    fun maintenanceShowsTheSorryPage() {
        server.setMaintenance(true)
        login("9000000002")
        next("the error page") as ErrorActivity
        waitFor("the sorry page") { shows("サービス停止中") }
    }

    @Test
    fun aFaultOfTheServerCannotBeRecoveredFromAndReturnsToLogin() {
        // The fault is cleared before the page is closed, so the server answers normally once the
        // test is back at login.
        server.setFault(true)
        login("9000000002")
        next("the error page") as ErrorActivity
        waitFor("the error page") { shows("エラーが発生しました。しばらくしてから再度お試しください。") }
        server.setFault(false)
        clickText("閉じる")
        assertEquals(LoginActivity::class.java, next("login").javaClass)
    }

    @Test
    fun aFailedPageWithItsLoginButtonReturnsToLogin() {
        login("9000000004")
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        next("the one-time code page")
        // The sessions expire between the code being sent and being submitted, so the submit meets
        // the page for a lost session.
        server.expireSessions()
        type(R.id.edit, server.oneTimeCode("9000000004")!!)
        click(R.id.onetime_password_next)
        next("the error page") as ErrorActivity
        waitFor("the session-gone page") { shows("一定時間操作がなかったため接続が切れました。") }
        clickText("ログイン画面へ戻る")
        assertEquals(LoginActivity::class.java, next("login").javaClass)
    }

    @Test
    fun anUpdateTheVersionFileAsksForOpensTheStore() {
        server.setUpdateRequired(true)
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the update dialog") { shows("新しいバージョンのアプリが公開されています") }
        clickText("アップデート")
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }

    /** Puts the start of the app's time in the background [minutes] back (App.ActivityMonitor keeps it). */
    private fun backgroundSince(minutes: Long) {
        // Reads the Application's list of registered lifecycle callbacks through its private
        // field.
        val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
            .apply { isAccessible = true }.get(app) as List<*>
        // Picks the first callback whose class name ends in ActivityMonitor; first throws
        // NoSuchElementException if there is none.
        val monitor = callbacks.first { it!!.javaClass.name.endsWith("ActivityMonitor") }!!
        // Sets backgroundSince to now minus minutes × 60,000 ms; for example, 7 gives a time
        // 420,000 ms ago.
        monitor.javaClass.getDeclaredField("backgroundSince").apply { isAccessible = true }
            .set(monitor, Date(System.currentTimeMillis() - minutes * 60_000))
    }

    @Test
    fun sevenMinutesInTheBackgroundEndInLogin() {
        val login = login("9000000002")
        home("サトウ ハナコ")
        // The login activity under home is stopped too, so no activity of the app stays started.
        Instrumentation().callActivityOnStop(login)
        topController.pause().stop()
        backgroundSince(6)
        // After 6 minutes a restart and resume start nothing.
        topController.restart().resume()
        assertNull(shadowOf(app).nextStartedActivity)

        topController.pause().stop()
        backgroundSince(7)
        // After 7 minutes the restart alone sends the app to login with FLAG_ACTIVITY_CLEAR_TOP,
        // so the limit falls between 6 and 7 minutes.
        topController.restart()
        val again = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, again.component!!.className)
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
