/*
 * A text view that swaps its end compound drawable between two drop-down arrow icons whenever its
 * enabled state is set, clearing the start, top and bottom drawables each time.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import jp.co.jalrelin.exreserve.R

class WithArrowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (enabled) R.drawable.material_icons_arrow_drop_down else R.drawable.material_icons_arrow_drop_down_enabled,
            0
        )
    }
}
