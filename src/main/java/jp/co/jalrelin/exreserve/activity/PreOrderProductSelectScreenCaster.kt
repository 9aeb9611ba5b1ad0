/*
 * Narrows a NormalScreen from an RxJava stream to PreOrderProductSelectScreen for a map step; any
 * other screen type throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderProductSelectScreen

internal object PreOrderProductSelectScreenCaster : Function<NormalScreen, PreOrderProductSelectScreen> {
    override fun apply(t: NormalScreen): PreOrderProductSelectScreen {
        return t as PreOrderProductSelectScreen
    }

}
