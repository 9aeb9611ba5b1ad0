/*
 * Hides the activity's progress indicator on each emitted NormalScreen, whose contents are never
 * read.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class SomeMailsUndeliveredHideProgressConsumer(
    private val activity: EditUserActivity
): Consumer<NormalScreen> {
    private fun hideProgress(screen: NormalScreen) {
        activity.hideProgress()
    }

    override fun accept(t: NormalScreen) {
        hideProgress(t)
    }
}
