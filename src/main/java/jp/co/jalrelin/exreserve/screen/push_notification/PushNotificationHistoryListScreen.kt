/*
 * Turns the push-notification history in an authenticated API response into display rows. The init
 * block casts the page response, requires its history block, copies the count and the raw list,
 * and then buildResults maps each raw entry to a PushNotificationHistoryListResult. All of this
 * runs once at construction, so a missing history block makes construction throw rather than
 * giving an empty screen.
 */
package jp.co.jalrelin.exreserve.screen.push_notification

import jp.co.jalrelin.exreserve.model.PushNotificationHistoryListResult
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.PushNotificationHistoryInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

class PushNotificationHistoryListScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return PushNotificationHistoryListScreen(page, localizeMessageRepository)
        }
    }

    /** プッシュ履歴数 */
    val pushHistoryCount: Int

    /** プッシュ履歴リスト */
    private val pushHistoryList: List<PushNotificationHistoryInfo.PushNotificationHistoryList>

    /** プッシュ通知リスト */
    val results: List<PushNotificationHistoryListResult>

    init {
        val response = page.response as AuthApiResponse

        // requireNotNull throws IllegalArgumentException when the history block is absent; an
        // empty history list is accepted and simply yields no results.
        val pnh = requireNotNull(response.getPushNotificationHistory())

        // The count is taken as sent by the server rather than derived from the list, so it can
        // differ from results.size.
        pushHistoryCount = pnh.pushHistCnt
        pushHistoryList = pnh.pushHistList
        // This must stay after the pushHistoryList assignment, because buildResults reads that
        // property and would otherwise see it uninitialised.
        results = buildResults(localizeMessageRepository)
    }

    /**
     * プッシュ通知リスト作成
     * @param localizeMessageRepository 言語リソース
     */
    private fun buildResults(localizeMessageRepository: LocalizeMessageRepository): List<PushNotificationHistoryListResult> {
        // The list is presized to the source list, so adding one result per entry never regrows
        // it, and output order matches response order.
        val results = ArrayList<PushNotificationHistoryListResult>(pushHistoryList.size)
        pushHistoryList.forEach {
            // A train code is mapped only when it is non-empty and is otherwise null. Train
            // numbers use toIntOrNull, so "0123" becomes 123, while null or "12A" becomes null.
            results.add(
                PushNotificationHistoryListResult(
                    date = DateUtil.parseDateTime(it.pushDate),
                    title = localizeMessageRepository.getMessagesByIds(it.pushTitle).getText(),
                    reservationNumber = it.reservedNum,
                    firstTrainFlag = it.firstDelayCancelFlg,
                    firstTrainCode = if (it.firstDelayCancelTrainCode.isEmpty()) null else TrainCode.fromCode(it.firstDelayCancelTrainCode),
                    firstTrainNumber = it.firstDelayCancelTrainNum?.toIntOrNull(),
                    secondTrainFlag = it.secondDelayCancelFlg,
                    secondTrainCode = if (it.secondDelayCancelTrainCode.isEmpty()) null else TrainCode.fromCode(it.secondDelayCancelTrainCode),
                    secondTrainNumber = it.secondDelayCancelTrainNum?.toIntOrNull(),
                    thirdTrainFlag = it.thirdDelayCancelFlg,
                    thirdTrainCode = if (it.thirdDelayCancelTrainCode.isEmpty()) null else TrainCode.fromCode(it.thirdDelayCancelTrainCode),
                    thirdTrainNumber = it.thirdDelayCancelTrainNum?.toIntOrNull()
                )
            )
        }
        return results
    }
}
