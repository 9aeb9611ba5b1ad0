/*
 * Reads the customer's recommendation and nearest-station settings from either an AuthApiResponse
 * or a SignUpApiResponse and converts flag strings to Booleans with toFlagBoolean. The station
 * entries are mapped to StationCode values for selection, dropping UNKNOWN. The current choice is
 * found from each entry's selection flag. createSearchAction then builds an AuthApiRequest that
 * sends each setting only when the matching display flag read in the constructor is on.
 */
package jp.co.jalrelin.exreserve.screen.travelrecommend

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 入力画面
 *
 * @property recommendDispCheck おすすめ情報の設定表示
 * @property recommendCheckFlg おすすめ情報の設定
 * @property nearestShinkansenDispFlg 最寄り駅表示
 * @property nearestStation 選択中の最寄り駅（無い場合は東京）
 * @property nearestStations 最寄り駅一覧
 * @property nearestIndex 最寄り駅一覧で駅コード"000"の一つ前のindex（無い場合は-2）
 */
class TravelRecommendationInputScreen : NormalScreen {

    val recommendDispCheck: Boolean
    val recommendCheckFlg: Boolean
    val nearestShinkansenDispFlg: Boolean
    val nearestStation: StationCode
    val nearestStations: List<StationCode>
    val nearestIndex: Int

    constructor(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
    ) : super(
        page,
        localizeMessageRepository
    ) {
        // Any other response type, or a null customer from either branch, ends in
        // IllegalArgumentException.
        val customer = page.response.let {
            when (it) {
                is AuthApiResponse -> it.getCustomer()
                is SignUpApiResponse -> it.customer
                else -> null
            }
        } ?: throw IllegalArgumentException("Customer not found")

        recommendDispCheck = customer.recommendDispCheck.toFlagBoolean()
        recommendCheckFlg = customer.recommendCheckFlg.toFlagBoolean()
        nearestShinkansenDispFlg = customer.nearestShinkansenDispFlg.toFlagBoolean()
        // Takes the first entry whose selection flag is on and falls back to TOKYO when none is.
        // This code is not filtered against UNKNOWN, unlike the list below.
        nearestStation =
            customer.nearestShinkansenList.firstOrNull { it.nearestStSelected.toFlagBoolean() }?.let {
                StationCode.fromCode(it.nearestStCoodList)
            } ?: StationCode.TOKYO
        // Filtering drops entries, so positions in this list need not match nearestShinkansenList,
        // on which nearestIndex is counted.
        nearestStations =
            customer.nearestShinkansenList.map { StationCode.fromCode(it.nearestStCoodList) }
                .filter {
                    it != StationCode.UNKNOWN
                }
        // This is counted on the unfiltered list; for example, "000" at position 3 gives 2.
        nearestIndex =
            customer.nearestShinkansenList.indexOfFirst { it.nearestStCoodList == "000" } - 1
    }

    /**
     * 入力内容からアクションを作成する
     *
     * @param isRecommendCheckFlag おすすめ列車フラグ
     * @param nearestStation 選択した駅
     * @return アクション
     */
    fun createSearchAction(isRecommendCheckFlag: Boolean, nearestStation: StationCode): Action =
        Action(AuthApiRequest("RSWP100A420", "RSWP100AIDA420").apply {
            // Sends "" when the setting is not displayed; otherwise the caller's choice as "1"
            // or "0".
            this.recommendCheckFlg = if (recommendDispCheck) {
                if (isRecommendCheckFlag) "1" else "0"
            } else ""
            // When the station setting is not displayed, an empty string is sent and the
            // nearestStation argument is ignored.
            this.nearestStation =
                if (nearestShinkansenDispFlg) nearestStation.code else ""
        })

    /**
     * Each createScreen call constructs a new screen, so a missing customer surfaces here as
     * IllegalArgumentException.
     */
    class Parser : ScreenParser() {

        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen =
            TravelRecommendationInputScreen(page, localizeMessageRepository)
    }
}
