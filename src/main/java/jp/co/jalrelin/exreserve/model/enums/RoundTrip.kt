/*
 * Pairs the outward and return legs of a trip with the integer codes 0 and 1 and with display
 * string resources.
 */
package jp.co.jalrelin.exreserve.model.enums

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 往路復路の列挙型
 */
enum class RoundTrip(
    val code: Int,
    @StringRes val stringResId: Int
) {
    OUTWARD(0, R.string.round_trip_outward), // 往路
    RETURN(1, R.string.round_trip_return);   // 復路

    companion object
}
