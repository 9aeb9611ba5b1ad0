package jp.co.jalrelin.exreserve.signin

import android.app.Activity
import android.view.View
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * What the sign-in tests share: waiting for the next screen, passing the biometric guidance. The
 * device speaks Japanese, so the server's texts come in Japanese.
 */
@Config(qualifiers = "ja-rJP")
abstract class SignInAppTest : AppTest() {

    fun loginFormShown() = top.findViewById<View>(R.id.login_user_id_edit_text)?.isShown == true

    fun started() = shadowOf(app).peekNextStartedActivity() != null

    /** Waits until no request is under way (the progress dialog is gone). */
    fun settle() = waitFor("the answer") { !shows("読み込み中") }

    /** Waits until the top activity starts another one, and follows it. */
    fun next(what: String): Activity {
        waitFor(what) { started() }
        return follow()
    }

    /** Past the biometric guidance (when the login offers it) to home, showing [text]. */
    fun home(text: String): DashBoardActivity {
        waitFor("home") { shows("生体認証でログイン") || started() }
        if (shows("生体認証でログイン")) clickText("キャンセル")
        val home = followTo(DashBoardActivity::class.java)
        waitFor("home") { shows(text) }
        return home
    }
}
