/*
 * Gson-mapped entry pairing a binary with its version entries, with a validity check and a lookup
 * of the version entry equal to a given Version.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class AppBinaryConfig(
    @SerializedName("@value") val binary: Binary?,
    @SerializedName("version") val appVersionConfigs: List<AppVersionConfig>?
) {
    /**
     * A null list gives false, but an empty list gives true, because none() over no entries is
     * true.
     */
    private val isValidVersionConfigs: Boolean
        get() = appVersionConfigs?.none { !it.isValid } ?: false

    fun getAppVersionConfig(version: Version): AppVersionConfig? {
        return appVersionConfigs?.find { config -> config.version?.let { version.isEqual(it) } == true }
    }

    val isValid: Boolean
        get() = binary != null && isValidVersionConfigs
}
