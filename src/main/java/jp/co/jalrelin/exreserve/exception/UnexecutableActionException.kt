package jp.co.jalrelin.exreserve.exception

/**
 * Raised when the navigator does not take an action: there is no navigator, another action is
 * still in flight, or the screen the action starts from is not the one shown.
 */
class UnexecutableActionException : Exception()
