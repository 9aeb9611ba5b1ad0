/*
 * Downcasts a Screen to TrainTimeSearchScreen; it does no navigation itself and throws
 * ClassCastException when the type differs.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object BackFromTrainSearchTimeSearchCast :
    Function<Screen, TrainTimeSearchScreen> {

    override fun apply(t: Screen): TrainTimeSearchScreen = t as TrainTimeSearchScreen
}
