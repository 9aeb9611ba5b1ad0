/*
 * Turns navigator callbacks into an RxJava stream. Each new screen is pushed to the emitter passed
 * in by the subscriber. Network, unrecoverable, failed and alert callbacks end the stream with a
 * NavigatorErrorException that wraps the navigator's error. Start and end of access are only
 * logged, so the stream never completes from here.
 */
package jp.co.jalrelin.exreserve.observer

import io.reactivex.rxjava3.core.ObservableEmitter
import jp.co.jalrelin.exreserve.exception.NavigatorErrorException
import jp.co.jalrelin.exreserve.model.navigation.ApiNavigator
import jp.co.jalrelin.exreserve.model.navigation.ApiNavigatorListener
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.screen.Screen
import timber.log.Timber

class NavigatorListenerObserver(subscriber: ObservableEmitter<in Screen>) : ApiNavigatorListener {
    /**
     * Held for the observer's whole lifetime; once an error has been emitted, the create emitter
     * is disposed and drops any later screens.
     */
    private val emitter = subscriber

    override fun onNewScreen(navigator: ApiNavigator, screen: Screen?) {
        val page = screen?.page
        // The page id is logged when there is one; a null screen or page logs a fixed text
        // instead.
        Timber.d("onNewScreen %s", if (page != null) page.pageId else "screen is null")
        emitter.onNext(screen!!)
    }

    override fun onNetworkError(navigator: ApiNavigator, error: NavigatorError) {
        Timber.d("onNetworkError %s", error.toString())
        emitter.onError(NavigatorErrorException(error))
    }

    override fun onUnrecoverable(navigator: ApiNavigator, error: NavigatorError) {
        Timber.d("onUnrecoverable")
        emitter.onError(NavigatorErrorException(error))
    }

    override fun onFailed(navigator: ApiNavigator, error: NavigatorError) {
        Timber.d("onFailed %s", error.toString())
        emitter.onError(NavigatorErrorException(error))
    }

    override fun onEndAccess(navigator: ApiNavigator) {
        // Only logs, so reaching the end of an access leaves the subscriber's stream open.
        Timber.d("onEndAccess")

    }

    override fun onAlert(navigator: ApiNavigator, error: NavigatorError) {
        Timber.d("onAlert %s", error.toString())
        // An alert ends the stream just as a failure does, so the subscriber receives it as an
        // error rather than as a screen.
        emitter.onError(NavigatorErrorException(error))
    }

    override fun onStartAccess(navigator: ApiNavigator) {
        Timber.d("onStartAccess")
    }
}
