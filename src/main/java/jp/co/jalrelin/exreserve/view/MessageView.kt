/*
 * Shows one message in a single TextView that fills the layout's width. setMessage replaces the
 * text on each call.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * メッセージ表示View.
 */
class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val messageTextView = TextView(context)

    init {
        addView(messageTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Null clears the text. The view stays visible either way, because nothing here changes
     * visibility.
     */
    fun setMessage(message: CharSequence?) {
        messageTextView.text = message
    }
}
