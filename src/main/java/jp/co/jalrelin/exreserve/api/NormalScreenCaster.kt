/*
 * Narrows a Screen to NormalScreen as an RxJava map function; other types throw
 * ClassCastException, which the stream reports.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object NormalScreenCaster : Function<Screen, NormalScreen> {
    override fun apply(newScreen: Screen): NormalScreen = run {
        return@run newScreen as NormalScreen
    }
}
