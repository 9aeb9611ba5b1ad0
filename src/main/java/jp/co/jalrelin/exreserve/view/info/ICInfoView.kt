package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet

/**
 * ICカード情報表示View. The title names the card, the value is its number.
 */
class ICInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoItemView(context, attrs, defStyleAttr) {

    fun setNumber(number: CharSequence?) {
        setInfo(number)
    }
}
