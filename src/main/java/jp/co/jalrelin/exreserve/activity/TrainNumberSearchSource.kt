/*
 * Turns each incoming screen into the train number input screen observable from the navigator
 * client of the mapper's activity.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

internal class TrainNumberSearchSource(
    private val outer: ProductOptionSelectMapper
) : Function<NormalScreen, Observable<TrainNumberSearchScreen>> {
    /**
     * The incoming screen is ignored; each upstream item makes a new trainNumberInputScreen call.
     */
    override fun apply(t: NormalScreen): Observable<TrainNumberSearchScreen> {
        return outer.activity.navigatorClient.trainNumberInputScreen()
    }
}
