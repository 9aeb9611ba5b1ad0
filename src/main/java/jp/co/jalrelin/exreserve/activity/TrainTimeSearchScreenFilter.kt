/*
 * Returns true only for TrainTimeSearchScreen instances, a Boolean that matches the group key
 * ProductOptionSelectMapper branches on.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object TrainTimeSearchScreenFilter : Function<NormalScreen, Boolean> {
    override fun apply(t: NormalScreen): Boolean {
        return t is TrainTimeSearchScreen
    }
}
