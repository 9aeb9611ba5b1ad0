/*
 * Answers each emitted NormalScreen by calling goBack on the activity. The screen's contents are
 * never read, so any emission triggers the same back step.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.NormalScreen

internal class BackScreenConsumer(
    private val activity: EditUserActivity
): Consumer<NormalScreen> {
    private fun onBackScreen(screen: NormalScreen) {
        activity.goBack()
    }

    override fun accept(t: NormalScreen) {
        onBackScreen(t)
    }
}
