/*
 * Builds the back-navigation stream from a product selection screen, and a constructor flag
 * chooses between two chains.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal class BackFromProductSelect(private val flag: Boolean,
                                     private val client: NavigatorClient,
                                     private val flag1: Boolean
                                     ) : Function<ProductSelectScreen, ObservableSource<out Screen>>{
    override fun apply(it: ProductSelectScreen): ObservableSource<out Screen> {
        // When flag is false, a local back is validated; a product selection screen still on top
        // gets one more back, and the result must resolve to a special discount info screen or the
        // stream errors.
        return if (!flag) {
            client.navigatorManager.validateAction(it, LocalBackAction())
                    .flatMap(BackProductSelectTopOfStack(client))
                    .flatMap(BackSpecialDiscountResult(client))
        } else {
            // When flag is true, the screen's own back action must land on a temp holding screen
            // or the cast throws; flag1 then decides whether to stop there or step back again.
            client.navigatorManager.validateAction(it, it.createBackAction())
                    .map(ReserveTempHoldingScreenCast)
                    .flatMap(BackReserveTempHolding(flag1, client))
        }
    }
}
