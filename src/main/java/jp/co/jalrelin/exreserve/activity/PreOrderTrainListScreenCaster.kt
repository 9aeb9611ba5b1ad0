/*
 * Casts a Screen to PreOrderTrainListScreen for an RxJava map step; it accepts the wider Screen
 * type, and any other screen throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen

internal object PreOrderTrainListScreenCaster : Function<Screen, PreOrderTrainListScreen> {
    override fun apply(t: Screen): PreOrderTrainListScreen {
        return t as PreOrderTrainListScreen
    }

}
