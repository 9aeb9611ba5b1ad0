package jp.co.jalrelin.exreserve.exception

/**
 * Raised when a screen is asked of the navigator while there is no navigator or it holds no
 * screen.
 */
class NullCurrentScreenException : Exception()
