/*
 * Narrows a NormalScreen to PreOrderAdvanceInformationScreen. A screen of another type throws
 * ClassCastException, which RxJava delivers as an error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen

internal object OnClickSearch8AsPreOrder : Function<NormalScreen, PreOrderAdvanceInformationScreen> {

    override fun apply(screen: NormalScreen): PreOrderAdvanceInformationScreen {
        return screen as PreOrderAdvanceInformationScreen
    }
}
