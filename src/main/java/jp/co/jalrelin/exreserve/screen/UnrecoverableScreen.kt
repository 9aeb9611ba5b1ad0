package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * An error the flow cannot go on from; its button leads back to the login screen.
 */
open class UnrecoverableScreen(page: ParsedPage) : ErrorScreen(page)
