/*
 * Narrows a Screen to ReserveDetailScreen by a runtime cast, which throws ClassCastException for
 * any other screen type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen

internal object BackToDetailFromTempHoldingDetailCast :
    Function<Screen, ReserveDetailScreen> {

    override fun apply(it: Screen): ReserveDetailScreen = it as ReserveDetailScreen
}
