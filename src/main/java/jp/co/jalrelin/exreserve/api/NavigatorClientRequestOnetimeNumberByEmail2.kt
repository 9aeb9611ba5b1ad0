/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to NormalScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * [Screen]を[NormalScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeNumberByEmail2 : Function<Screen, NormalScreen> {
    /**
     * Any screen that is not a NormalScreen makes this cast throw ClassCastException.
     */
    override fun apply(t: Screen): NormalScreen = t as NormalScreen
}
