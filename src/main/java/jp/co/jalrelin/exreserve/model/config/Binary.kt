/*
 * App binaries mapped by Gson from the codes 0 to 3, plus flags for the current build.
 */
package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

enum class Binary {
    @SerializedName("0")
    DOMESTIC_I_OS,

    @SerializedName("1")
    DOMESTIC_ANDROID,

    @SerializedName("2")
    FOREIGN_I_OS,

    @SerializedName("3")
    FOREIGN_ANDROID;

    companion object {
        // This build is the domestic Android binary
        fun currentBinary(): Binary {
            // Picks by declaration position, so reordering the constants changes the result.
            return values()[1]
        }

        /**
         * Is false here, since currentBinary yields DOMESTIC_ANDROID.
         */
        val isForeign: Boolean
            get() = currentBinary() === FOREIGN_ANDROID

        val isProduct: Boolean
            get() = true

        val isRide: Boolean
            get() = false
    }
}
