package jp.co.jalrelin.exreserve.model.retrofit.request

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * APIリクエスト: 新規予約
 *
 * The fields go out under their own names. ModifyReserveApiRequest extends this class, so the
 * change flow sends the same fields.
 */
open class NewReserveApiRequest : ApiRequestBase, Serializable {

    constructor(pageId: String?, actionId: String?) : super(pageId, actionId)

    constructor(controlId: String?, pageId: String?, actionId: String?) : super(controlId, pageId, actionId)

    constructor(controlId: String?, pageId: String?, actionId: String?, requestKey: String?) : super(controlId, pageId, actionId, requestKey)

    // 検索条件: 乗車日 yyyyMMdd, 乗車駅・降車駅 (StationCode), 乗車時刻 HH / mm
    var date: String? = null
    var departureStation: String? = null
    var arrivalStation: String? = null
    var hour: String? = null
    var minute: String? = null
    // 人数 "%02d"
    var adultNum: String? = null
    var childNum: String? = null
    // 往復 "2"/片道 "1", グリーン "2"/普通 "1", その他のフラグ "1"/"0"
    var roundTrip: String? = null
    var seatClass: String? = null
    var wheelchair: String? = null
    var transfer: String? = null
    var unreserved: String? = null
    var smoking: String? = null
    var reversed: String? = null
    var shinkansenOnly: String? = null
    // 列車種別, 列車名, 設備 (SelectEquipmentType code)
    var trainType: String? = null
    var trainName: String? = null
    var equipmentType: String? = null
    // 列車番号検索: 列車名コード (TrainCode) と列車番号, 3列車まで
    var trainCode1: String? = null
    var trainNumber1: String? = null
    var trainCode2: String? = null
    var trainNumber2: String? = null
    var trainCode3: String? = null
    var trainNumber3: String? = null

    // 選択: 列車 (1-based), 券種・商品 (1-based), 号車, 座席 (e.g. "07A"), 座席オプション, 備考
    var trainIndex: String? = null
    var ticketIndex: String? = null
    var carNumber: String? = null
    var seatCodes: String? = null
    var seatOption: String? = null
    var note: String? = null
    // 固定席, 強調表示
    var fixedSeat: String? = null
    var highlightSeat: String? = null
    // 座席を保持して続ける (予約重複)
    var keepSeat: String? = null

    // セキュリティコード
    var securityCode: String? = null

    // 注意事項同意フラグ "1"/"0"
    var agreementFlag: String? = null

    // プッシュ通知用端末トークン
    var deviceToken: String? = null

    /**
     * Copies the search conditions of the form into the request fields.
     */
    fun applySearch(parameter: BaseSearchParameter) {
        date = parameter.dateValue
        adultNum = parameter.getAdultCountText()
        childNum = parameter.getChildCountText()
        roundTrip = parameter.getRoundTripCode()
        seatClass = parameter.getSeatClassCode()
        wheelchair = parameter.getWheelchairCode()
        transfer = parameter.getTransferIncludedCode().toString()
        unreserved = parameter.getUnreservedCode()
        smoking = parameter.getSmokingCode()
        reversed = parameter.getReversedCode()
        trainType = parameter.trainType
        trainName = parameter.trainName
        when (parameter) {
            is TrainTimeSearchParameter -> {
                departureStation = parameter.departureStationCode
                arrivalStation = parameter.arrivalStationCode
                // the form keeps the chosen hour in trainType and the minute in trainNumber
                hour = parameter.trainType
                minute = parameter.trainNumber
                equipmentType = parameter.selectedEquipmentTypeCode
            }
            is TrainNumberSearchParameter -> {
                arrivalStation = parameter.arrivalStationCode
                // The form keeps the station in trainNumber, the TrainCode in trainName and the
                // number in trainCode (TrainNumberSearchFragment.onTrainNumberSelected).
                departureStation = parameter.trainNumberInputs.getOrNull(0)?.trainNumber
                parameter.trainNumberInputs.getOrNull(0)?.let { trainCode1 = it.trainName; trainNumber1 = it.trainCode }
                parameter.trainNumberInputs.getOrNull(1)?.let { trainCode2 = it.trainName; trainNumber2 = it.trainCode }
                parameter.trainNumberInputs.getOrNull(2)?.let { trainCode3 = it.trainName; trainNumber3 = it.trainCode }
                equipmentType = parameter.selectedEquipmentTypeCode
            }
            is TrainNonReservedSeatSearchParameter -> {
                departureStation = parameter.departureStationCode
                arrivalStation = parameter.arrivalStationCode
                shinkansenOnly = if (parameter.isShinkansenOnly) "1" else "0"
            }
        }
    }
}
