/*
 * Casts a Screen to ExternalSiteLinkScreen as an RxJava map function; a screen of another type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_site_link.ExternalSiteLinkScreen

object ExternalTripSiteLinkCaster : Function<Screen, ExternalSiteLinkScreen> {
    override fun apply(newScreen: Screen): ExternalSiteLinkScreen = run {
        return@run newScreen as ExternalSiteLinkScreen
    }
}
