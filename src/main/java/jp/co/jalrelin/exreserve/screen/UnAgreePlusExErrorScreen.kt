package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * プラスEX未同意エラー画面
 */
class UnAgreePlusExErrorScreen internal constructor(page: ParsedPage) : UnrecoverableScreen(page)
