/*
 * Maps any screen to the product select stream built by client.backToProductSelect(); the screen
 * it receives plays no part in the result.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

// Keeps going back until the product select screen is reached.
internal class BackToProductSelectOpener(private val client: NavigatorClient) :
    Function<Screen, ObservableSource<out ProductSelectScreen>> {

    /**
     * The client call is made again on every apply.
     */
    override fun apply(unused: Screen): ObservableSource<out ProductSelectScreen> =
        client.backToProductSelect()
}
