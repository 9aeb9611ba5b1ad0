/*
 * Narrows a Screen to TrainListSecondScreen; no type test is made first, so a mismatched screen
 * throws ClassCastException inside apply.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListSecondScreen

internal object SelectSecondTrainListSecondFunction : Function<Screen, TrainListSecondScreen> {
    override fun apply(screen: Screen): TrainListSecondScreen {
        return screen as TrainListSecondScreen
    }
}
