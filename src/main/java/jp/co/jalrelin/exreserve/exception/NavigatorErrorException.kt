/*
 * Exception whose message comes from a NavigatorError, which it keeps for callers to read.
 */
package jp.co.jalrelin.exreserve.exception

import jp.co.jalrelin.exreserve.model.navigation.NavigatorError

class NavigatorErrorException(navigatorError: NavigatorError) : Exception(navigatorError.message) {

    private val error = navigatorError
    val navigatorError: NavigatorError
        get() = error
}
