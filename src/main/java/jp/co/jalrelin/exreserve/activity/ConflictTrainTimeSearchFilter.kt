/*
 * Passes only screens that are TrainTimeSearchScreen or a subtype of it, since Kotlin's is check
 * accepts subclasses; every other NormalScreen is rejected.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal object ConflictTrainTimeSearchFilter : Function<NormalScreen, Boolean> {

    private fun isTrainTimeSearchScreen(it: NormalScreen): Boolean {
        return it is TrainTimeSearchScreen
    }

    override fun apply(t: NormalScreen): Boolean = isTrainTimeSearchScreen(t)
}
