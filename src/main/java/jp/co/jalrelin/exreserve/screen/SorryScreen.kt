package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * The maintenance page ("Sorry…").
 */
class SorryScreen(page: ParsedPage) : ErrorScreen(page)
