package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * An error page whose message is an alert: the current screen stays and the message is shown over
 * it.
 */
class AlertScreen(page: ParsedPage) : ErrorScreen(page)
