/*
 * Builds a MenuViewModel from each emitted menu screen and stores it on the activity, replacing
 * any earlier one.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

internal class MenuViewModelConsumer(private val activity: LoginActivity) : Consumer<MenuScreen> {
    override fun accept(t: MenuScreen) = createMenuViewModel(t)

    private fun createMenuViewModel(screen: MenuScreen) {
        this.activity.menuViewModel = MenuViewModel(screen)
    }
}
