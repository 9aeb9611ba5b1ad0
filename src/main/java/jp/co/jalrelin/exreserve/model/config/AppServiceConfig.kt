package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

/**
 * One service_type entry of an app version: whether the service can be used with this version, and
 * the environment (base URL and host number) it runs on.
 */
class AppServiceConfig(
    @SerializedName("@value") val service: Service?,
    @SerializedName("availability") val availability: String?,
    @SerializedName("environment") val environment: Environment?
) {
    /**
     * "1" means the service is open to this version; any other value means it is closed.
     */
    val isAvailable: Boolean
        get() = availability == AVAILABLE

    val isValid: Boolean
        get() = service != null && availability != null

    class Environment(
        @SerializedName("@type") val environmentType: EnvironmentType?,
        @SerializedName("host_number") val hostNumber: String?
    )

    companion object {
        private const val AVAILABLE = "1"
    }
}
