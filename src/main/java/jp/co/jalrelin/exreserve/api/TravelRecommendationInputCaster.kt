/*
 * Narrows a Screen to TravelRecommendationInputScreen as an RxJava map function; a screen of
 * another type fails with ClassCastException, and the stream ends with that error for its
 * subscriber.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen

object TravelRecommendationInputCaster : Function<Screen, TravelRecommendationInputScreen> {
    override fun apply(screen: Screen): TravelRecommendationInputScreen = run {
        return@run screen as TravelRecommendationInputScreen
    }
}
