/*
 * Parses a dotted version string into three integers and compares versions part by part.
 */
package jp.co.jalrelin.exreserve.model.config

import timber.log.Timber

class Version(val value: String?) {

    companion object {
        fun currentVersion() = Version("9.0.2")
    }

    val major: Int
    val minor: Int
    private val revision: Int

    init {
        val versions = value?.split(".")
        if (versions == null || versions.size < 3) {
            Timber.d("invalid version = $value")
            major = 0
            minor = 0
            revision = 0
        } else {
            major = versions[0].toInt()
            minor = versions[1].toInt()
            revision = versions[2].toInt()
        }
    }

    fun isEqual(version: Version): Boolean {
        return major == version.major && minor == version.minor && revision == version.revision
    }

    // True when this version is newer than the given one (major, then minor, then revision)
    fun isNew(version: Version): Boolean {
        // Example: "9.0.2" against "9.0.1" has equal majors and minors, and 2 > 1 gives true.
        return major > version.major || (major == version.major &&
                (minor > version.minor || (minor == version.minor && revision > version.revision)))
    }
}
