/*
 * Configures a WrapContentHeightListView in init with a gray rounded background, transparent
 * dividers spaced by medium_padding, and the view disabled.
 */
package jp.co.jalrelin.exreserve.view.mail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.view.WrapContentHeightListView

class MailInfoListView(
    context: Context, attrs: AttributeSet?
) : WrapContentHeightListView(context, attrs) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.bg_gray_corner_radius)
        setDivider(ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)))
        // getDimension returns a float pixel size; toInt truncates any fraction.
        dividerHeight = context.resources.getDimension(R.dimen.medium_padding).toInt()
        isEnabled = false
    }
}
