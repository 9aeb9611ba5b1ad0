/*
 * Hides progress and opens the one-time password flow toward BaseEditUserInfoFragment. The stream
 * emission acts only as the trigger.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.fragment.userinfo.BaseEditUserInfoFragment
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class SmartExNavigateUserInfoConsumer(
    private val activity: EditUserActivity,
    private val targetScreen: NormalScreen
): Consumer<NormalScreen> {
    // Navigates with the screen captured at construction, not the emitted one.
    private fun navigateToUserInfoFragment(screen: NormalScreen) {
        activity.hideProgress()
        // Because targetScreen is fixed at construction, every emission leads to the same screen.
        // Targeting a different screen needs a new consumer.
        EditUserActivity.showOnetimePasswordForScreen(activity,
                activity.isClickUpdateButton, targetScreen,
                BaseEditUserInfoFragment::class.java.simpleName)
    }

    override fun accept(t: NormalScreen) {
        navigateToUserInfoFragment(t)
    }
}
