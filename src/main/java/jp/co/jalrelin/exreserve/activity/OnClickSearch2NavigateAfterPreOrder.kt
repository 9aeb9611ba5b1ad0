/*
 * Ignores the pre-order screen's content and switches the stream to the navigator's confirmation
 * of pre-order acceptance. The screens that follow come from that source.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen

internal class OnClickSearch2NavigateAfterPreOrder(
    private val activity: ReserveActivity
) : Function<PreOrderAdvanceInformationScreen, ObservableSource<out Screen>> {

    override fun apply(screen: PreOrderAdvanceInformationScreen): ObservableSource<out Screen> {
        return activity.navigatorClient.confirmPreOrderAcceptance()
    }
}
