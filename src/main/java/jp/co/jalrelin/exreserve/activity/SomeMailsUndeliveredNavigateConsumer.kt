/*
 * Forwards each emitted screen to the one-time password flow, naming
 * EditUserInfoPhoneNumberFragment as the target fragment.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoPhoneNumberFragment
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class SomeMailsUndeliveredNavigateConsumer(
    private val activity: EditUserActivity
): Consumer<NormalScreen> {
    private fun navigateToPhoneNumberFragment(screen: NormalScreen) {
        // isClickUpdateButton is read when each screen arrives. Progress is left as it is, so
        // hiding it is up to another consumer.
        EditUserActivity.showOnetimePasswordForScreen(
            activity, activity.isClickUpdateButton, screen,
            EditUserInfoPhoneNumberFragment::class.java.simpleName)
    }

    override fun accept(t: NormalScreen) {
        navigateToPhoneNumberFragment(t)
    }
}
