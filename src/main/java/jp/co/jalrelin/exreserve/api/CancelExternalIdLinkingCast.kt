/*
 * Returns the given Screen typed as ExternalIdLinkingScreen, the same instance, and throws
 * ClassCastException when it is another type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen

internal object CancelExternalIdLinkingCast : Function<Screen, ExternalIdLinkingScreen> {

    override fun apply(newScreen: Screen): ExternalIdLinkingScreen =
        newScreen as ExternalIdLinkingScreen
}
