/*
 * Casts a Screen to NormalScreen for use in an RxJava chain.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object RequestOnetimeFromExternalServiceLinkToNormalScreen : Function<Screen, NormalScreen> {
    /**
     * Other screen types throw ClassCastException.
     */
    private fun toNormalScreen(newScreen: Screen) = newScreen as NormalScreen
    override fun apply(t: Screen): NormalScreen = toNormalScreen(t)
}
