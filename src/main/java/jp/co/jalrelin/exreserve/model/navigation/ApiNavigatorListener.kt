package jp.co.jalrelin.exreserve.model.navigation

import jp.co.jalrelin.exreserve.screen.Screen

/**
 * Receives the progress and the outcome of each navigation of an ApiNavigator.
 */
interface ApiNavigatorListener {
    // A request is about to be sent
    fun onStartAccess(navigator: ApiNavigator)

    // A screen to show came back (also the login screen after a logout)
    fun onNewScreen(navigator: ApiNavigator, screen: Screen?)

    // The navigation has ended, after any of the other callbacks
    fun onEndAccess(navigator: ApiNavigator)

    // The request failed on the network or with an HTTP error
    fun onNetworkError(navigator: ApiNavigator, error: NavigatorError)

    // The flow cannot go on (unrecoverable, maintenance, un-agreed member)
    fun onUnrecoverable(navigator: ApiNavigator, error: NavigatorError)

    // An error page with an alert message
    fun onAlert(navigator: ApiNavigator, error: NavigatorError)

    // An error page with a failure message
    fun onFailed(navigator: ApiNavigator, error: NavigatorError)
}
