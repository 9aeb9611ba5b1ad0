/*
 * Opens the one-time password flow for the emitted screen and names
 * EditUserInfoPhoneNumberFragment as the fragment to return to.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoPhoneNumberFragment
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class PhoneNumberNavigateConsumer(
    private val activity: EditUserActivity
): Consumer<NormalScreen> {
    private fun navigateToPhoneNumberFragment(screen: NormalScreen) {
        // No progress is hidden here. isClickUpdateButton is read at emission time, so a later
        // change to the flag affects the next navigation.
        EditUserActivity.showOnetimePasswordForScreen(
            activity, activity.isClickUpdateButton, screen,
            EditUserInfoPhoneNumberFragment::class.java.simpleName)
    }

    override fun accept(t: NormalScreen) {
        navigateToPhoneNumberFragment(t)
    }
}
