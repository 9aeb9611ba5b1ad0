/*
 * Casts a Screen to ReserveConfirmScreen and nothing else; a screen of another type throws
 * ClassCastException at runtime.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen

internal object BackToProductSelectFromConfirmCast :
    Function<Screen, ReserveConfirmScreen> {

    override fun apply(it: Screen): ReserveConfirmScreen = it as ReserveConfirmScreen
}
