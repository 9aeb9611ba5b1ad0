/*
 * Holds the body of a pre-order modification response as Gson reads it, with one nullable block
 * for each JSON key named in a SerializedName annotation.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReceiptDetailInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.YakanZizen

/**
 * Every block defaults to null, and a key missing from the JSON also leaves its property null, so
 * readers must check each one. Java serialization of this object fails if a non-null block's type
 * is not Serializable.
 */
class ModifyPreOrderApiResponse(
    @SerializedName("P03_0") val comExtension: ComExtension? = null,
    @SerializedName("P08_0") val menuInformation: MenuInformation? = null,
    @SerializedName("Y12_0") val yakanZizen: YakanZizen? = null,
    @SerializedName("Y13_0") val receiptDetailInformation: ReceiptDetailInformation? = null,
    @SerializedName("Y14_0") val orderInformation: OrderInformation? = null
) : ApiResponseBase(), Serializable
