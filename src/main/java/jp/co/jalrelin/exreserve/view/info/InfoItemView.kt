/*
 * Base for ICInfoView and PasswordInfoView: two TextViews stacked vertically, title over value.
 * Each is replaced by its setter and never hidden.
 */
package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 項目名と値を縦に並べて表示するView.
 */
open class InfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView = TextView(context)

    private val infoTextView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(infoTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        titleTextView.text = title
    }

    /**
     * Subclasses send their formatted values through here; for example, PasswordInfoView passes
     * one "*" per character, so "abc" shows "***".
     */
    fun setInfo(info: CharSequence?) {
        infoTextView.text = info
    }
}
