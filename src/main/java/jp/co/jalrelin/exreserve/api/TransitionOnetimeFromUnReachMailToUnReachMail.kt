/*
 * Narrows a Screen, expected to be the unreached-mail screen again, to UnReachMailScreen by a
 * plain cast; apply throws ClassCastException for any other Screen subtype.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen

internal object TransitionOnetimeFromUnReachMailToUnReachMail :
    Function<Screen, UnReachMailScreen> {
    override fun apply(screen: Screen): UnReachMailScreen {
        return screen as UnReachMailScreen
    }
}
