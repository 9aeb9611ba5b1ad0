/*
 * Casts a Screen to BusyCounterScreen without checking first; if another screen type arrives,
 * apply throws ClassCastException instead of returning.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen

internal object SkipBusyCounterCast : Function<Screen, BusyCounterScreen> {
    override fun apply(screen: Screen): BusyCounterScreen {
        return screen as BusyCounterScreen
    }
}
