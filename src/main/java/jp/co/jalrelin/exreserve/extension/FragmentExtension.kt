/*
 * Fragment helpers that act through the host activity or the fragment's context: action bar setup,
 * alert dialogs, opening a URL outside the app, a binary check and a short tap lock. A helper that
 * needs a context returns without effect while the fragment is detached. One that needs an
 * AppCompatActivity host also returns without effect when the host is of another kind. So callers
 * may use them at any point of the lifecycle.
 */
package jp.co.jalrelin.exreserve.extension

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

/**
 * ホストのアクションバーにスタイルとタイトルを設定する.
 * A host that is not ActionBarEditable gets the style applied by a manager made for this call.
 */
fun Fragment.setupActionBarWithStyle(
    style: ActionBarStyle,
    title: String?,
    showBottomMenu: Boolean = false,
    targetName: String? = null
) {
    val host = activity as? AppCompatActivity ?: return
    // A host that implements ActionBarEditable keeps its own actionBarManager. supportActionBar
    // may be null when the host has no action bar, and it is passed on to applyStyle as it is.
    val manager = (host as? ActionBarEditable)?.actionBarManager ?: ActionBarManager(host)
    manager.applyStyle(host.supportActionBar, style, title, targetName, showBottomMenu)
}

/**
 * ホストのアクションバーにタイトルと戻るボタンの有無を設定する.
 */
fun Fragment.setupToolbarTitle(title: String?, displayBackButton: Boolean = false) {
    (activity as? AppCompatActivity)?.supportActionBar?.apply {
        // Title display is enabled explicitly, so the title set on the next line shows even if
        // title display was turned off before.
        setDisplayShowTitleEnabled(true)
        this.title = title
        setDisplayHomeAsUpEnabled(displayBackButton)
    }
}

/**
 * OKボタンだけのメッセージダイアログを表示する.
 */
fun Fragment.showMessageDialog(message: String, cancelable: Boolean = true) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .setCancelable(cancelable)
        .show()
}

/**
 * 肯定・否定ボタンを持つダイアログを表示する.
 * Without negativeButtonTextId only the positive button is shown; theme 0 uses the host's
 * dialog theme.
 */
fun Fragment.showAlertDialog(
    title: String? = null,
    message: String,
    positiveButtonTextId: Int,
    positiveAction: ((DialogInterface, Int) -> Unit)? = null,
    negativeButtonTextId: Int? = null,
    negativeAction: ((DialogInterface, Int) -> Unit)? = null,
    theme: Int = 0,
    cancelable: Boolean = true
) {
    val context = context ?: return
    AlertDialog.Builder(context, theme).apply {
        title?.let { setTitle(it) }
        setMessage(message)
        // A null action still gives a positive button, and a tap on it only dismisses the dialog.
        // A non-null lambda is wrapped as a DialogInterface.OnClickListener.
        setPositiveButton(positiveButtonTextId, positiveAction?.let { action -> DialogInterface.OnClickListener(action) })
        // A negativeAction given without negativeButtonTextId is dropped, because the negative
        // button is only added when its text id is present.
        negativeButtonTextId?.let { setNegativeButton(it, negativeAction?.let { action -> DialogInterface.OnClickListener(action) }) }
        setCancelable(cancelable)
    }.show()
}

/**
 * URLを外部のアプリ(ブラウザ)で開く.
 */
fun Fragment.openExternalUrl(url: String) {
    // The URL string is parsed as it stands, and the intent goes to whichever app handles
    // ACTION_VIEW for its scheme.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * 海外版(OR)として動作しているか.
 */
fun Fragment.isOverseasMode(): Boolean = Binary.currentBinary() === Binary.FOREIGN_ANDROID

/**
 * 連打を防ぐため、タップされたビューを0.5秒間無効にする.
 */
fun Fragment.preventDoubleClick(view: View) {
    view.isEnabled = false
    // Re-enabling is posted to the view's own message queue, so it runs on the main thread 500 ms
    // later whatever the fragment's state is by then.
    view.postDelayed({ view.isEnabled = true }, 500)
}
