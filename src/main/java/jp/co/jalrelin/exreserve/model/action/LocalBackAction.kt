package jp.co.jalrelin.exreserve.model.action

/**
 * Goes back one page without a request: the navigator shows again the response saved below the
 * current one, and the history drops back to that page.
 */
class LocalBackAction : Action(null, replaceCurrent = true)
