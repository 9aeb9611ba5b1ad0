/*
 * Converts a generic Screen into NormalScreen by a plain cast; input of another screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object SelectSecondTrainNormalFunction : Function<Screen, NormalScreen> {
    override fun apply(screen: Screen): NormalScreen {
        return screen as NormalScreen
    }
}
