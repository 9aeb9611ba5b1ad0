/*
 * Returns true only when the screen is a pre-order advance information page. The result fits as
 * the Boolean key that OnClickSearch8Source branches on.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen

internal object OnClickSearch7IsPreOrderScreen : Function<NormalScreen, Boolean> {

    override fun apply(screen: NormalScreen): Boolean {
        return screen is PreOrderAdvanceInformationScreen
    }
}
