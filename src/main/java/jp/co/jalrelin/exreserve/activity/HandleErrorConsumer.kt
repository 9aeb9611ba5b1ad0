/*
 * An error handler that accepts any Throwable and leaves no trace of it, so a failing stream
 * simply ends.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

internal class HandleErrorConsumer private constructor(): Consumer<Throwable> {
    // Errors are deliberately ignored.
    private fun handleError(it: Throwable) {
    }

    override fun accept(t: Throwable) {
        handleError(t)
    }

    companion object {
        /**
         * The consumer holds no state, so one shared instance is used.
         */
        internal val instance: HandleErrorConsumer =
            HandleErrorConsumer()
    }
}
