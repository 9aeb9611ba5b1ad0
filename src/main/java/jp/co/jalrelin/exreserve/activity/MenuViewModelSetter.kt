/*
 * Consumer that wraps each emitted menu screen in a MenuViewModel and stores it on the activity.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

class MenuViewModelSetter(private val activity: RideICActivity) : Consumer<MenuScreen> {

    /**
     * Each emission replaces the activity's menu view
     * model.
     */
    override fun accept(it: MenuScreen) {
        // The state saver writes this field under "MenuViewModel".
        activity.menuViewModel = MenuViewModel(it)
    }
}
