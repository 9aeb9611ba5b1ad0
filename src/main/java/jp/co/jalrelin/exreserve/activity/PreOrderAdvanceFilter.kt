/*
 * Returns true only for PreOrderAdvanceInformationScreen. Because it is an object, one stateless
 * instance serves every stream that uses it.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen

internal object PreOrderAdvanceFilter
    : Function<Screen, Boolean> {
    override fun apply(screen: Screen): Boolean = isPreOrderAdvanceInformation(screen)

    fun isPreOrderAdvanceInformation(screen: Screen) = screen is PreOrderAdvanceInformationScreen
}
