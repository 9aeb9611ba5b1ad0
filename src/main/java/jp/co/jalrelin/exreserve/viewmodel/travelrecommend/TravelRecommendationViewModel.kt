package jp.co.jalrelin.exreserve.viewmodel.travelrecommend

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen

/**
 * 旅行のおすすめ情報の入力内容. Read from the input screen once, at construction.
 */
class TravelRecommendationViewModel(screen: TravelRecommendationInputScreen) : Serializable {

    /** おすすめ情報を受け取るか(現在の設定) */
    val isRecommendEnabled: Boolean = screen.recommendCheckFlg

    /** おすすめ情報の設定を表示するか */
    val isTravelRecommendationVisible: Boolean = screen.recommendDispCheck

    /** 最寄り駅の選択を表示するか */
    val isNearestStationVisible: Boolean = screen.nearestShinkansenDispFlg

    /** 最寄り駅一覧 */
    val stationCodes: List<StationCode> = screen.nearestStations

    /** 最寄り駅一覧の初期位置 */
    val selectedStationIndex: Int = screen.nearestIndex

    /** 選択中の最寄り駅 */
    val selectedStationCode: StationCode = screen.nearestStation
}
