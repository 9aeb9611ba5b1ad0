/*
 * Wraps one non-null message string read from the Y15_0_0 key of a response.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

data class AdvanceRegistrationConfirmInfo(
    /*** y15_technicalInformationDetail.y15_information 事前登録情報確認1文目 ***/
    @SerializedName("Y15_0_0")
    val advanceRegistrationInfoMessage: String
)
