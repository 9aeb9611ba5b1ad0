/*
 * Casts a Screen to NormalScreen with an unchecked RxJava Function; a screen that is not a
 * NormalScreen raises ClassCastException in the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object CastToNormalScreenForOnetimePassword: Function<Screen, NormalScreen> {

    override fun apply(newScreen: Screen): NormalScreen {
        return newScreen as NormalScreen
    }
}
