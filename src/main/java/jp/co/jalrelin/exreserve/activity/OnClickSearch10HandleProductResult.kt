/*
 * Saves the product page's delay flag on the activity. It then shows either a message held in the
 * shared ref or the product selection screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import kotlin.jvm.internal.Ref

internal class OnClickSearch10HandleProductResult(
    private val activity: ReserveActivity,
    private val message: Ref.ObjectRef<LocalizeMessage?>
) : Consumer<ProductSelectScreen> {

    override fun accept(screen: ProductSelectScreen) {
        // Return and outbound legs keep separate delay flags. Only delay == 1 sets the flag true;
        // for example, 0 or 2 stores false.
        if (activity.currentFlow.isReturn) {
            activity.isDelayReturn = screen.delay == 1
        } else {
            activity.isDelay = screen.delay == 1
        }
        // A message captured earlier in the chain takes priority, and the product screen is then
        // not shown at all.
        message.element?.let {
            activity.showLocalizeMessage(it, true)
        } ?: run {
            activity.showProductSelectScreen(screen)
        }
    }
}
