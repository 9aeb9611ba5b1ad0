package jp.co.jalrelin.exreserve.model.action

/**
 * Shows again the response on top of the history, without a request.
 */
class CopyCurrentStackAction : Action(null)
