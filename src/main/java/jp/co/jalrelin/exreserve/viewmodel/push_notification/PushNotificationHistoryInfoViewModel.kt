/*
 * Captures the push notification history count and result list from the list screen. The count is
 * read from the screen on its own and is not taken from the list size.
 */
package jp.co.jalrelin.exreserve.viewmodel.push_notification

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.PushNotificationHistoryListResult
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

class PushNotificationHistoryInfoViewModel(screen: PushNotificationHistoryListScreen) :
    Serializable {

    val historyCount: Int = screen.pushHistoryCount

    val historyList: List<PushNotificationHistoryListResult> = screen.results
}
