/*
 * Returns true only for TrainListScreen instances, so as a filter predicate it keeps those screens
 * and drops every other NormalScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal object TrainListScreenFilter : Function<NormalScreen, Boolean> {
    override fun apply(t: NormalScreen): Boolean {
        return t is TrainListScreen
    }

}
