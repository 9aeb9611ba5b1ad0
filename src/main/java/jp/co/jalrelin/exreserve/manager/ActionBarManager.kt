/*
 * Configures a support ActionBar for a page from its ActionBarStyle, an optional title, a subtitle
 * and an optional custom view, and keeps the last applied style in a singleton.
 * applyStyleWithTitle is a shortcut that passes no subtitle and no custom view.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import javax.inject.Singleton

import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

@Singleton
class ActionBarManager @Inject constructor(context: Context) {

    private var style: ActionBarStyle? = null

    fun applyStyle(
        actionBar: ActionBar?,
        pageStyle: ActionBarStyle,
        title: String?,
        targetName: String?,
        showBottomMenu: Boolean,
        customView: View? = null
    ) {
        // A null action bar makes the call a no-op, and the stored style is left unchanged.
        actionBar ?: return

        this.style = pageStyle

        // アイコン有無
        actionBar.setDisplayHomeAsUpEnabled(pageStyle.icon != null)
        // アイコン
        pageStyle.icon?.let { actionBar.setHomeAsUpIndicator(it) }

        // タイトル有無
        actionBar.setDisplayShowTitleEnabled(title != null)
        title?.let { actionBar.setTitle(title) }

        // サブタイトル
        actionBar.setSubtitle(targetName)

        // カスタムビュー有無
        actionBar.setDisplayShowCustomEnabled(pageStyle.customViewLayout != null || customView != null)
        // An explicit customView takes priority over the style's layout: it is attached at
        // wrap-content size, and the method returns before customViewLayout is inflated.
        if (customView != null) {
            actionBar.setCustomView(customView, ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT))
            return
        }
        // カスタムビュー
        pageStyle.customViewLayout?.let {
            actionBar.setCustomView(it)
            // The inflated layout is given wrap-content size and Gravity.CENTER within the
            // toolbar.
            actionBar.customView.layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
    }

    fun applyStyleWithTitle(actionBar: ActionBar?, pageStyle: ActionBarStyle, title: String?, showBottomMenu: Boolean) {
        applyStyle(actionBar, pageStyle, title, null, showBottomMenu, null)
    }
}
