/*
 * Narrows a Screen reached after sending a one-time password to NormalScreen by a plain cast;
 * apply throws ClassCastException for any other Screen subtype.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object TransitionFromSendOneTimePasswordToNormal :
    Function<Screen, NormalScreen> {
    override fun apply(newScreen: Screen): NormalScreen {
        return newScreen as NormalScreen
    }
}
