package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

/**
 * The two reservation services. Each has its own config entry and base URL (see
 * EnvironmentType.getBaseURL); the XML code is the SerializedName value.
 */
enum class Service {
    @SerializedName("0")
    EXPRESS,

    @SerializedName("1")
    SMART_EX
}
