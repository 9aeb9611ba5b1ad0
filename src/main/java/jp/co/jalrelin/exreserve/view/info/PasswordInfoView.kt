package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet

/**
 * パスワード表示View. Only as many marks as the password has characters are shown.
 */
class PasswordInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InfoItemView(context, attrs, defStyleAttr) {

    fun setPassword(password: String?) {
        setInfo("*".repeat(password?.length ?: 0))
    }
}
