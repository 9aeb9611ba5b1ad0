/*
 * Narrows a Screen to ReserveDetailScreen; any other screen type makes the cast throw
 * ClassCastException at runtime.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen

internal object BackFromTrainNumberInputDetailCast : Function<Screen, ReserveDetailScreen> {

    override fun apply(it: Screen): ReserveDetailScreen = it as ReserveDetailScreen
}
