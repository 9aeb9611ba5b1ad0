/*
 * Ends the loading state, then opens the one-time password flow for the emitted screen, naming
 * BaseEditUserInfoFragment as the target.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.fragment.userinfo.BaseEditUserInfoFragment
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class ExpressNavigateUserInfoConsumer(
    private val activity: EditUserActivity
): Consumer<NormalScreen> {
    private fun navigateToUserInfoFragment(screen: NormalScreen) {
        // Progress is hidden before navigation starts. isClickUpdateButton is read at this moment,
        // not when the consumer was built.
        activity.hideProgress()
        EditUserActivity.showOnetimePasswordForScreen(activity, activity.isClickUpdateButton, screen,
                BaseEditUserInfoFragment::class.java.simpleName)
    }

    override fun accept(t: NormalScreen) {
        navigateToUserInfoFragment(t)
    }
}
