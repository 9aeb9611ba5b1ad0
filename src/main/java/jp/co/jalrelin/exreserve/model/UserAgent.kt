/*
 * Builds the User-Agent string from protocol, app and device fields, taking the device name and OS
 * release from the running Android build by default.
 */
package jp.co.jalrelin.exreserve.model

import android.os.Build
import jp.co.jalrelin.exreserve.model.config.Binary

data class UserAgent(
    private val protocolVersion: String = "1.0",
    private val appVersion: String = "9.0.2",
    private val deviceType: String = "Android",
    private val deviceName: String = Build.MODEL,
    private val deviceVersion: String = Build.VERSION.RELEASE
) {

    fun buildUserAgentString(): String {
        // On the FOREIGN_ANDROID binary "OR" is appended to the version, so the default "9.0.2"
        // becomes "9.0.2OR".
        val appVer = if (Binary.currentBinary() == Binary.FOREIGN_ANDROID) "${appVersion}OR" else appVersion

        return "EXReservation/${protocolVersion} (${deviceType}; ${deviceVersion}; ${deviceName}; EXReservationApp/${appVer})"
    }

    companion object
}
