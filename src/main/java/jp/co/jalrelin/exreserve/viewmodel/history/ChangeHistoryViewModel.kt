/*
 * Holds the caption and the change-history list taken from ChangeHistoryListScreen as mutable
 * properties set at construction.
 */
package jp.co.jalrelin.exreserve.viewmodel.history

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.history.ChangeHistory
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryListScreen

/**
 * 変更申請情報一覧画面のviewModelです。
 *
 */
class ChangeHistoryViewModel(screen: ChangeHistoryListScreen) : Serializable {
    var caption = screen.caption

    var histories: List<ChangeHistory> = screen.histories
}
