/*
 * Casts each emitted Screen to NormalScreen; a screen of another type makes the cast throw
 * ClassCastException inside the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object BackCreditToNormalScreen : Function<Screen, NormalScreen>{
    override fun apply(newScreen: Screen): NormalScreen {
        return newScreen as NormalScreen
    }
}
