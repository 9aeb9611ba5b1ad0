/*
 * Narrows a Screen to LinkConfirmationScreen with a plain cast; any other screen type makes apply
 * throw ClassCastException rather than return null.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkConfirmationScreen

internal object StartExternalIdLinkingCast : Function<Screen, LinkConfirmationScreen> {
    override fun apply(screen: Screen): LinkConfirmationScreen {
        return screen as LinkConfirmationScreen
    }
}
