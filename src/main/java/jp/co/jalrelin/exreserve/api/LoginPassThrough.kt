/*
 * Identity RxJava Function that returns each Screen unchanged, with no cast or check.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

object LoginPassThrough : Function<Screen, Screen> {
    override fun apply(t: Screen): Screen {
        return t
    }
}
