package jp.co.jalrelin.exreserve.exception

/**
 * Raised when the server answers with a screen the flow does not expect at that step. The message,
 * when given, names that screen.
 */
class UnknownScreenFlowException(message: String? = null) : Exception(message)
