/*
 * Reacts to each emitted NormalScreen by either finishing the EditUserActivity or sending it back
 * a step. The finishOnAgree flag, fixed at construction, decides which of the two happens.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * [io.reactivex.rxjava3.functions.Consumer] for after posted the result back
 */
class BackAgreeResultConsumer1(
    private val finishOnAgree: Boolean,
    private val activity: EditUserActivity
) : Consumer<NormalScreen> {

    override fun accept(t: NormalScreen) {
        onBackAgreeResult(t)
    }

    private fun onBackAgreeResult(screen: NormalScreen) {
        if (finishOnAgree) {
            activity.finishActivity()
        } else {
            activity.goBack()
        }
    }
}
