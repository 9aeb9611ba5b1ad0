/*
 * Maps the integer use type code to purchase, cancel or refund, each with a string resource;
 * fromCode throws IllegalArgumentException for a non-null code with no entry, such as 3.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

enum class UseTypeCode(val code: Int?, @StringRes val nameRes : Int) {

    PURCHASE(0, R.string.use_type_code_purchase), // 購入
    CANCEL(1, R.string.use_type_code_cancel),
    REFUND(2, R.string.use_type_code_refund); // 払戻

    companion object {
        fun fromCode(integer: Int?) : UseTypeCode {
            return values().firstOrNull{ it.code == integer } ?: throw IllegalArgumentException("unknown use type : ${integer!!}")
        }
    }
}
