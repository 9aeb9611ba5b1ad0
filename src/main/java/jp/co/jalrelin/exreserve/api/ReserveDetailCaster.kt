/*
 * Narrows the next Screen to ReserveDetailScreen for an RxJava map step; other screen types throw
 * ClassCastException, which errors the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen

object ReserveDetailCaster : Function<Screen, ReserveDetailScreen> {
    override fun apply(newScreen: Screen): ReserveDetailScreen = run {
        return@run newScreen as ReserveDetailScreen
    }
}
