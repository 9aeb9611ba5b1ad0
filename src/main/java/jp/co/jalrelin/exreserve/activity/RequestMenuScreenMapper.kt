/*
 * Discards the emitted MenuScreen and switches to the navigator client's adControlInfo source,
 * which is typed here as emitting MenuScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

internal class RequestMenuScreenMapper(private val activity: LoginActivity) : Function<MenuScreen, ObservableSource<out MenuScreen>> {
    override fun apply(t: MenuScreen): ObservableSource<out MenuScreen> = requestMenuScreen(t)

    private fun requestMenuScreen(ignore: MenuScreen): ObservableSource<out MenuScreen> {
        // The property is read each time apply runs, not when the mapper is built.
        return this.activity.navigatorClient.adControlInfo
    }
}
