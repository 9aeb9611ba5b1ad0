/*
 * Casts a Screen to UnsubscribeConfirmScreen, passing the same instance through, and throws
 * ClassCastException for any screen of another type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.userinfo.UnsubscribeConfirmScreen

internal object CancellationConfirmationCast : Function<Screen, UnsubscribeConfirmScreen> {

    override fun apply(newScreen: Screen): UnsubscribeConfirmScreen =
        newScreen as UnsubscribeConfirmScreen
}
