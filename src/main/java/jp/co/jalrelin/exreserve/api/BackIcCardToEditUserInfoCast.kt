/*
 * Asserts by casting that a Screen is a NormalScreen; a Screen outside that type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

internal object BackIcCardToEditUserInfoCast : Function<Screen, NormalScreen> {

    override fun apply(newScreen: Screen): NormalScreen = newScreen as NormalScreen
}
