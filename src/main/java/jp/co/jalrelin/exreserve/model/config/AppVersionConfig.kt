/*
 * Version entry that parses its id into a new Version on each access, checks its validity and
 * finds the entry for a service.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class AppVersionConfig(
    @SerializedName("@id") val versionValue: String?,
    @SerializedName("update") val update: Update?,
    @SerializedName("service_type") val serviceConfigs: List<AppServiceConfig>?
) {
    fun shouldUpdate(): Boolean = Update.FORCE == update

    val version: Version?
        get() = versionValue?.let { Version(it) }

    private val isValidServiceConfigs: Boolean
        get() = serviceConfigs?.none { !it.isValid } ?: false

    /**
     * A FORCE entry needs only its id. Any other entry also needs an update value and a non-null
     * list of valid service entries.
     */
    val isValid: Boolean
        get() = if (shouldUpdate()) versionValue != null else versionValue != null && update != null && isValidServiceConfigs

    /**
     * Entries with null availability are skipped even when the service matches.
     */
    fun getApplicableServiceConfig(service: Service): AppServiceConfig? {
        return serviceConfigs?.find { it.availability != null && service == it.service }
    }
}
