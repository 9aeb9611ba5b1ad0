/*
 * Holds the body of a new pre-order response as Gson reads it, with one nullable property for each
 * JSON block named in its SerializedName annotation.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AdvanceRegistrationConfirmInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.DuplexCheckResult
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.FreeSeatWarning
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InputCondition
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InquireTransactionResult
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ProductInformation

/**
 * It shares the P03_0, P08_0 and Y14_0 keys and their types with the modification response. It
 * adds blocks for input condition, advance registration, transaction inquiry, product, duplicate
 * check and free-seat warning. Each block defaults to null, so a block missing from the JSON stays
 * null.
 */
class NewPreOrderApiResponse(
    @SerializedName("P03_0") val comExtension: ComExtension? = null,
    @SerializedName("P08_0") val menuInformation: MenuInformation? = null,
    @SerializedName("Y01_0") val inputCondition: InputCondition? = null,
    @SerializedName("Y15_0") private val advanceRegistrationConfirmInfo: AdvanceRegistrationConfirmInfo? = null,
    @SerializedName("Y02_0") val inquireTransactionResult: InquireTransactionResult? = null,
    @SerializedName("Y05_0") val productInformation: ProductInformation? = null,
    @SerializedName("Y07_0") val duplexCheckResult: DuplexCheckResult? = null,
    @SerializedName("Y08_0") val freeSeatWarning: FreeSeatWarning? = null,
    @SerializedName("Y14_0") val orderInformation: OrderInformation? = null
) : ApiResponseBase(), Serializable
