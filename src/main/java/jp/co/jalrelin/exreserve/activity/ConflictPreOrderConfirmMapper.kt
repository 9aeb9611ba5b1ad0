/*
 * Casts a NormalScreen to PreOrderConfirmScreen; any other screen type throws ClassCastException,
 * so only confirm screens may reach it.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderConfirmScreen

internal object ConflictPreOrderConfirmMapper: Function<NormalScreen, PreOrderConfirmScreen> {

    override fun apply(t: NormalScreen): PreOrderConfirmScreen = t as PreOrderConfirmScreen
}
