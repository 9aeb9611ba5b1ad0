/*
 * Stacks two TextViews vertically, title above detail. text and detailText read and write them
 * directly, and only the detail setter also changes visibility.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * お知らせメッセージ. A title line and, below it, a detail text that is hidden while empty.
 */
class NoticeMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView = TextView(context)

    /**
     * Starts GONE, so a notice that never gets detail text shows no empty line under the title.
     */
    private val detailTextView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(titleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(detailTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * タイトル
     */
    var text: CharSequence?
        get() = titleTextView.text
        set(value) {
            titleTextView.text = value
        }

    /**
     * 本文. Null or empty hides the line.
     */
    var detailText: CharSequence?
        get() = detailTextView.text
        set(value) {
            detailTextView.text = value
            // Visibility is recomputed on each set, so a later null or empty value hides a line
            // shown before. The title line is never hidden by this class.
            detailTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
}
