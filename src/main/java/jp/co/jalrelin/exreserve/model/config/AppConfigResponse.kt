/*
 * Gson-mapped top-level config response holding the definition versions and the per-binary
 * entries. Its lookups first find the entry for a binary and then search that entry's version
 * list.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

class AppConfigResponse(
    @SerializedName("@version") val version: String?,
    @SerializedName("message_version") val localizeVersion: String?,
    @SerializedName("product_version") val productVersion: String?,
    @SerializedName("information_version") val informationVersion: String?,
    @SerializedName("ticketmessage_version") val ticketLocalizeVersion: String?,
    @SerializedName("binary_type") val appBinaryConfigs: List<AppBinaryConfig>?
) {
    private fun getAppBinaryConfig(binary: Binary): AppBinaryConfig? {
        return appBinaryConfigs?.find { it.binary == binary }
    }

    /**
     * A null list is invalid, but an empty list passes, because none() over no entries is true.
     */
    private fun isValidBinaryConfigs(): Boolean {
        return appBinaryConfigs?.none { !it.isValid } ?: false
    }

    fun isValid(): Boolean {
        return version != null && isValidBinaryConfigs()
    }

    fun getAppVersionConfig(binary: Binary, version: Version): AppVersionConfig? {
        return getAppBinaryConfig(binary)?.getAppVersionConfig(version)
    }

    /**
     * True when any version entry of the binary reports isNew against the given version. A missing
     * binary entry or a null list gives false.
     */
    fun isExistNewVersion(binary: Binary, version: Version): Boolean {
        return getAppBinaryConfig(binary)?.appVersionConfigs?.find { it.version?.isNew(version) == true } != null
    }
}
