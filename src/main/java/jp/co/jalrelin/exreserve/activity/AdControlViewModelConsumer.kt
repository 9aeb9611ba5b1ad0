package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel

/**
 * Builds an ad control model from each menu screen and overwrites the activity's
 * adViewModel with it.
 */
internal class AdControlViewModelConsumer(private val activity: LoginActivity): Consumer<MenuScreen> {
    override fun accept(t: MenuScreen) {
       createAdControlViewModel(t)
    }

    private fun createAdControlViewModel(screen: MenuScreen) {
        this.activity.adViewModel = AdControlViewModel(screen)
    }
}
