/*
 * Narrows a Screen to UnlinkConfirmationScreen as an RxJava map function; a screen of another type
 * throws ClassCastException, and the stream then ends with that error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkConfirmationScreen

object UnlinkConfirmationCaster : Function<Screen, UnlinkConfirmationScreen> {
    override fun apply(screen: Screen): UnlinkConfirmationScreen = run {
        return@run screen as UnlinkConfirmationScreen
    }
}
