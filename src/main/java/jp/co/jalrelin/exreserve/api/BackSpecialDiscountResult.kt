/*
 * Resolves the screen reached after backing out of product selection to a
 * SpecialDiscountInfoScreen, stepping back once more from a preorder advance information screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen

internal class BackSpecialDiscountResult(private val client: NavigatorClient) : Function<Screen, ObservableSource<out SpecialDiscountInfoScreen>>{
    override fun apply(backResult: Screen): ObservableSource<out SpecialDiscountInfoScreen> {
        return when (backResult) {
            is SpecialDiscountInfoScreen -> {
                Observable.just(backResult)
            }
            is PreOrderAdvanceInformationScreen -> {
                // Only one extra back is tried; if it does not land on a
                // SpecialDiscountInfoScreen, the cast throws ClassCastException.
                client.navigatorManager.validateAction(backResult, LocalBackAction())
                        .map(SpecialDiscountInfoScreenCastFromResult)
            }
            else -> {
                // Any other screen is an unexpected flow; because this is thrown inside flatMap's
                // mapper, RxJava delivers it to subscribers as an error.
                throw UnknownScreenFlowException()
            }
        }
    }
}
