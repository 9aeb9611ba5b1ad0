package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * @brief 列車一覧を表示した検索条件.
 *
 * For a time search the hour and minute lists of the parameter are the choices of the re-search
 * time picker; departure and arrival hold the chosen hour and minute, starting at those of the
 * search. Other searches have no lists.
 *
 * @property parameter 検索パラメータ
 */
class SearchParams(val parameter: BaseSearchParameter) : Serializable {

    /**
     * 検索の種類
     */
    enum class SearchType {
        /** 時刻から検索 */
        TRAIN_TIME,
        /** 列車名から検索 */
        TRAIN_NUMBER,
        /** 自由席 */
        NON_RESERVED_SEAT
    }

    val searchType: SearchType = when (parameter) {
        is TrainTimeSearchParameter -> SearchType.TRAIN_TIME
        is TrainNumberSearchParameter -> SearchType.TRAIN_NUMBER
        else -> SearchType.NON_RESERVED_SEAT
    }

    /** 時の選択肢 */
    val departureList: ArrayList<String>? = (parameter as? TrainTimeSearchParameter)?.hours

    /** 分の選択肢 */
    val arrivalList: ArrayList<String>? = (parameter as? TrainTimeSearchParameter)?.minutes

    /** 選択中の時 (the form keeps it in trainType) */
    var departure: String? = (parameter as? TrainTimeSearchParameter)?.trainType
        private set

    /** 選択中の分 (the form keeps it in trainNumber) */
    var arrival: String? = (parameter as? TrainTimeSearchParameter)?.trainNumber
        private set

    /** 特割の列車を選択中か */
    var isSpecialDiscountTrain: Boolean = false
        private set

    /** 出発日(yyyyMMdd) */
    val departureDate: String
        get() = parameter.dateValue

    /** 出発時刻(HHmm). Null until both an hour and a minute are set. */
    val departureTime: String?
        get() = departure?.let { hour -> arrival?.let { minutes -> hour + minutes } }

    /** 乗車人数 */
    val passengers: Passenger
        get() = Passenger(parameter.adultCount, parameter.childCount)

    /** 乗車駅と降車駅のコード. Null for a train number search. */
    val stations: Pair<String, String>?
        get() = when (parameter) {
            is TrainTimeSearchParameter -> parameter.departureStationCode to parameter.arrivalStationCode
            is TrainNonReservedSeatSearchParameter -> parameter.departureStationCode to parameter.arrivalStationCode
            else -> null
        }

    /** 乗車駅. UNKNOWN when there are no station codes (train number search). */
    val departureStationInfo: StationCode
        get() = StationCode.fromCode(stations?.first)

    /** 降車駅. UNKNOWN when there are no station codes (train number search). */
    val arrivalStationInfo: StationCode
        get() = StationCode.fromCode(stations?.second)

    /**
     * 再検索の時刻を設定する. index 1 is the special discount train mode of the picker.
     */
    fun setTime(hour: String, minutes: String, index: Int) {
        departure = hour
        arrival = minutes
        isSpecialDiscountTrain = index == 1
    }
}
