package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

/**
 * ログイン時の EX-IC 未同意エラー画面
 */
class UnAgreeExICErrorScreen(page: ParsedPage) : ErrorScreen(page)
