/*
 * Shows the large-luggage notice and forwards taps on its help button to a callback given through
 * setOnClickHelpListener.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.jalrelin.exreserve.R

/**
 * 車内荷物ご利用時の注意点を表示します。
 */
class LargeLuggageNoticeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var viewCache: HashMap<Int, View>? = null
    /**
     * ヘルプボタンタップ時のイベントリスナ
     */
    private var onClickHelpListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_large_luggage_notice, this)

        val helpImageButton = findCachedView(R.id.help_image_button) as AppCompatImageButton
        // The lambda reads onClickHelpListener when the tap happens, so a listener set after
        // construction still takes effect. Until one is set, taps do nothing.
        helpImageButton.setOnClickListener {
            onClickHelpListener?.invoke()
        }
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        // A missing id returns null and is not cached, and the cast in init then throws.
        return viewCache!![id] ?: findViewById<View>(id)?.also {
            viewCache!![id] = it
        }
    }

    fun setOnClickHelpListener(listener: () -> Unit) {
        // Replaces any earlier listener, since only one is kept.
        onClickHelpListener = listener
    }
}
