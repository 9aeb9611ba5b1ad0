/*
 * Wraps one non-null message string read from the Y11_0_0 response key.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

data class CancelFeeInfo(
    /*** tPCL_10_キャンセル料無料期間情報取得_y11_00_キャンセル料無料期間情報取得2文目 ***/
    @SerializedName("Y11_0_0")
    val cancelFeeMsg: String
)
