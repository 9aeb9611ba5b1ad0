/*
 * Wraps each emitted MenuScreen in a new AdControlViewModel and stores it on the
 * EditUserActivity's adViewModel, replacing any previous value. It only assigns the field and
 * shows nothing itself.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel

/**
 * [io.reactivex.rxjava3.functions.Consumer] to open ad information
 */
class OpenAdControlConsumer(
    private val activity: EditUserActivity
) : Consumer<MenuScreen> {

    override fun accept(t: MenuScreen) {
        openAdControl(t)
    }

    private fun openAdControl(it: MenuScreen) {
        activity.adViewModel = AdControlViewModel(
            it
        )
    }
}
