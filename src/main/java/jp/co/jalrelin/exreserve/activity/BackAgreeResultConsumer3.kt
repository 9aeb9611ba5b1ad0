/*
 * On each emitted NormalScreen, closes the EditUserActivity when finishOnAgree is true and
 * otherwise calls its goBack. The flag is fixed when the consumer is built, so one instance always
 * takes the same path.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * [io.reactivex.rxjava3.functions.Consumer] for after posted the result back
 */
class BackAgreeResultConsumer3(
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
