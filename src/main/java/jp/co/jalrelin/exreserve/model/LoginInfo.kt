/*
 * Keeps one process-wide logged-in flag; setLoggedIn with no argument clears it.
 */
package jp.co.jalrelin.exreserve.model

object LoginInfo {
    private var loggedIn: Boolean = false

    fun isLoggedIn() = loggedIn
    fun setLoggedIn(loggedIn: Boolean = false) {
        this.loggedIn = loggedIn
    }
}
