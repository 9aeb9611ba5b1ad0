package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * An error page whose message is a failure: the error is shown with the one button ErrorScreen
 * picks.
 */
class FailedScreen(page: ParsedPage) : ErrorScreen(page)
