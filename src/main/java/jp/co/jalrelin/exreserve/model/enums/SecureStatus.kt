/*
 * Decodes a string secure status code into an authentication state, each with a private string
 * resource. WITHDRAWN uses -1 because it has no resource.
 */
package jp.co.jalrelin.exreserve.model.enums

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * セキュアステータスの列挙型
 */
enum class SecureStatus(
    val code: String,
    @StringRes private val stringResId : Int // 利用しないものは、-1
) {

    /** 未認証 */
    UNAUTHENTICATED("0", R.string.unauthenticated),
    /** 認証済み */
    AUTHENTICATED("1", R.string.authenticated),
    /** 利用不可 */
    UNABLE_REGISTER("2", R.string.unable_register),
    /** 退会済み */
    WITHDRAWN("3", -1);

    companion object {
        fun getCodeBy(code: String?): SecureStatus? {
            // Null or empty input yields null instead of an error, so callers must handle a
            // missing status.
            if (code.isNullOrEmpty()) return null

            // A non-empty code other than "0" to "3", such as "4", throws
            // IllegalArgumentException.
            return values().find { it.code == code }
                ?: throw IllegalArgumentException("unknown secure status code : $code")
        }
    }
}
