/*
 * Holds the user ID string read from the P04_0_0 response key.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

data class ComCustomerIdInformation(
    @SerializedName("P04_0_0")
    val comUserId: String
)
