package jp.co.jalrelin.exreserve.extension

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import de.devland.esperandro.Esperandro
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.preference.UserPreference

/**
 * レイアウトのツールバーをアクションバーとして設定する.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
}

/**
 * フラグメントをコンテナに追加する.
 * The simple class name is the tag and, with addToBackStack, the back stack entry name.
 */
fun FragmentActivity.addFragment(
    fragment: Fragment,
    addToBackStack: Boolean = false,
    animate: Boolean = false,
    containerId: Int = R.id.container
) {
    val tag = fragment.javaClass.simpleName
    supportFragmentManager.beginTransaction().apply {
        if (animate) {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        add(containerId, fragment, tag)
        if (addToBackStack) {
            // the fragment beneath pauses, and resumes (onResume) when this one is popped
            supportFragmentManager.findFragmentById(containerId)?.let { setMaxLifecycle(it, Lifecycle.State.STARTED) }
            addToBackStack(tag)
        }
    }.commit()
}

/**
 * コンテナのフラグメントを置き換える.
 */
fun FragmentActivity.replaceFragmentOnActivity(
    fragment: Fragment,
    addToBackStack: Boolean = false,
    containerId: Int = R.id.container
) {
    val tag = fragment.javaClass.simpleName
    supportFragmentManager.beginTransaction().apply {
        replace(containerId, fragment, tag)
        if (addToBackStack) {
            addToBackStack(tag)
        }
    }.commit()
}

/**
 * コンテナに表示中のフラグメントを返す. Null when the container is empty.
 */
fun FragmentActivity.findFragment(containerId: Int): Fragment? =
    supportFragmentManager.findFragmentById(containerId)

/**
 * ソフトウェアキーボードを閉じる.
 * The focused view's window is used, or the decor view's when nothing has focus.
 */
fun Activity.hideSoftwareKeyboard() {
    val view = currentFocus ?: window.decorView
    view.hideSoftwareKeyboard()
}

/**
 * このビューのウィンドウに開いているソフトウェアキーボードを閉じる.
 */
fun View.hideSoftwareKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * トーストを表示する.
 */
fun Context.showToast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

/**
 * トーストを表示する.
 */
fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * トーストを表示する. Nothing is shown while the fragment is detached.
 */
fun Fragment.showToast(message: CharSequence) {
    context?.showToast(message)
}

/**
 * 指定ビューを基準にスナックバーを表示する.
 */
fun Activity.showSnackbar(resId: Int, view: View) {
    Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show()
}

/**
 * 画面をまたいで保持する値の保存先.
 */
val Activity.activityStore: ActivityStore
    get() = ActivityStore(getSharedPreferences(ActivityStore.PREFERENCE_NAME, Context.MODE_PRIVATE))

/**
 * 保存済みのアカウント情報を扱うマネージャを生成する.
 */
fun Activity.userAccountManager(): UserAccountManager =
    UserAccountManager(this, Esperandro.getPreferences(UserPreference::class.java, this))

/**
 * @brief 画面をまたいで保持する値.
 *
 * value is stored under its own key; putString stores any other entry by name. A null value
 * removes the entry.
 */
class ActivityStore(private val preferences: SharedPreferences) {

    var value: String?
        get() = preferences.getString(KEY_VALUE, null)
        set(value) = putString(KEY_VALUE, value)

    fun putString(key: String, value: String?) {
        preferences.edit().apply {
            if (value == null) remove(key) else putString(key, value)
        }.apply()
    }

    companion object {
        const val PREFERENCE_NAME = "activity_store"
        private const val KEY_VALUE = "value"
    }
}
