/*
 * Narrows each Screen to PreOrderAdvanceInformationScreen. A screen of any other type throws
 * ClassCastException, which reaches subscribers as an error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen

internal object OnClickSearch2AsPreOrder : Function<Screen, PreOrderAdvanceInformationScreen> {

    override fun apply(screen: Screen): PreOrderAdvanceInformationScreen {
        return screen as PreOrderAdvanceInformationScreen
    }
}
