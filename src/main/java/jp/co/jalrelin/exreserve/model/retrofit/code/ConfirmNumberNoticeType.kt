package jp.co.jalrelin.exreserve.model.retrofit.code

import android.content.Context
import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 確認番号の通知方法 of the user information form.
 */
enum class ConfirmNumberNoticeType(val code: Int, @StringRes val stringResId: Int) {
    // 通知方法なし
    NONE(0, R.string.not_selected_hyphen),
    // 未選択
    NOT_SELECTED(9, R.string.unspecified),
    // メール
    MAIL(1, R.string.send_to_email),
    // SMS
    SMS(2, R.string.send_to_sms),
    // 電話 (IVR)
    IVR(3, R.string.send_to_ivr);

    fun getDisplayText(context: Context): String = context.getString(stringResId)

    companion object {
        /**
         * A null or unknown code gives NONE.
         */
        fun fromCode(code: Int?): ConfirmNumberNoticeType = values().firstOrNull { it.code == code } ?: NONE
    }
}
