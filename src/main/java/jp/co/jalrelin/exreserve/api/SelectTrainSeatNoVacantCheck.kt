/*
 * Returns true for SeatNoVacantScreen instances, including subclasses, and false for every other
 * Screen, so apply never throws.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

/**
 * 画面が空席なし画面かどうかを判定する
 */
internal object SelectTrainSeatNoVacantCheck : Function<Screen, Boolean> {
    override fun apply(screen: Screen): Boolean {
        return screen is SeatNoVacantScreen
    }
}
