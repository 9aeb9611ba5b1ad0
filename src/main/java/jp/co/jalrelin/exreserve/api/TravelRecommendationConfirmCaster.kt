/*
 * Casts the next Screen to TravelRecommendationConfirmScreen for an RxJava map step; any other
 * screen type throws ClassCastException, which the stream then delivers to its subscriber as an
 * error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationConfirmScreen

object TravelRecommendationConfirmCaster : Function<Screen, TravelRecommendationConfirmScreen> {
    override fun apply(screen: Screen): TravelRecommendationConfirmScreen = run {
        return@run screen as TravelRecommendationConfirmScreen
    }
}
