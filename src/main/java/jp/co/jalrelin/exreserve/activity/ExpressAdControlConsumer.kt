/*
 * Wraps each emitted MenuScreen in a new AdControlViewModel and stores it on the activity,
 * replacing the earlier one. The saver then persists it under the AdViewModel key.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel

internal class ExpressAdControlConsumer(
    private val activity: EditUserActivity
): Consumer<MenuScreen> {
    private fun updateAdControlViewModel(it: MenuScreen) {
        activity.adViewModel = AdControlViewModel(it)
    }

    override fun accept(t: MenuScreen) {
        updateAdControlViewModel(t)
    }
}
