/*
 * Wraps one non-null consent message string filled from the Y18_0_1 key of a response.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

data class ChildICUseConsentInfo(
    /*** y18_technicalInformationDetail.y18_information お子様のIC利用同意確認1文目 ***/
    @SerializedName("Y18_0_1")
    val childICUseConsentMessage: String
)
