/*
 * Maps each serialized environment key to a pair of base URLs, one for the express service and one
 * for the smart service; NONE carries no URLs, so lookups on it yield null.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

enum class EnvironmentType(private val domain: String?, private val smartDomain: String?) {

    @SerializedName("0")
    PRODUCTION("https://express.example", "https://smart.example"),

    @SerializedName("spnd01")
    DEVELOPMENT1(
        "https://express-dev1.example",
        "https://smart-dev1.example"
    ),

    @SerializedName("aphd02")
    DEVELOPMENT2(
        "https://express-dev2.example",
        "https://smart-dev2.example"
    ),

    @SerializedName("pvkd03")
    DEVELOPMENT3(
        "https://express-dev3.example",
        "https://smart-dev3.example"
    ),

    @SerializedName("9")
    NONE(null, null);

    fun getBaseURL(service: Service): String? {
        // Any service other than EXPRESS gets the smart domain, so NONE returns null for every
        // service.
        return if (service == Service.EXPRESS) domain else smartDomain
    }

}
