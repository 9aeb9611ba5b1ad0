package jp.co.jalrelin.exreserve.model.config

import com.google.gson.annotations.SerializedName

/**
 * Whether a listed app version must be updated before use. Only FORCE blocks the version.
 */
enum class Update {
    @SerializedName("0")
    NONE,

    @SerializedName("1")
    FORCE
}
