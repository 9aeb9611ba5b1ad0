/*
 * Casts the next Screen to ExternalIdLinkingScreen for an RxJava map step; any other screen type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen

object ExternalIdLinkingCaster : Function<Screen, ExternalIdLinkingScreen> {
    override fun apply(newScreen: Screen): ExternalIdLinkingScreen = run {
        return@run newScreen as ExternalIdLinkingScreen
    }
}
