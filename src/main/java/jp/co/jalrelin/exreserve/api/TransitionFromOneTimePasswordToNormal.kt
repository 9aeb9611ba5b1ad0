/*
 * Narrows a Screen reached after one-time password handling to NormalScreen by a plain cast, so
 * any other Screen subtype makes apply throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object TransitionFromOneTimePasswordToNormal : Function<Screen, NormalScreen> {
    override fun apply(newScreen: Screen): NormalScreen {
        return newScreen as NormalScreen
    }
}
