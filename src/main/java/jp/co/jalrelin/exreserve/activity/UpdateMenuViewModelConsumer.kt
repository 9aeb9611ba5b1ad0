/*
 * Rebuilds the activity's MenuViewModel from each emitted MenuScreen, replacing the earlier model
 * so that the latest menu is what gets saved.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

internal class UpdateMenuViewModelConsumer(
    private val activity: EditUserActivity
): Consumer<MenuScreen> {
    private fun updateMenuViewModel(it: MenuScreen) {
        activity.menuViewModel = MenuViewModel(it)
    }

    override fun accept(t: MenuScreen) {
        updateMenuViewModel(t)
    }
}
