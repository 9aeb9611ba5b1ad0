/*
 * Holds train-time search conditions: station codes, boarding hour and minute lists and a
 * train-number flag, on top of the fields of BaseSearchParameter. An instance is filled either by
 * the full constructor, or by the empty one followed by copyFromTrainNumber. reverse then swaps
 * the stations in place. Both station codes are lateinit and must be set before reverse or any
 * read.
 */
package jp.co.jalrelin.exreserve.model.parameter

/**
 * 列車時刻検索パラメータ.
 *
 */
class TrainTimeSearchParameter: BaseSearchParameter {

  /**
   * 乗車駅コード.
   */
  lateinit var departureStationCode: String

  /**
   * 降車駅コード.
   */
  lateinit var arrivalStationCode: String

  /**
   * 列車番号入力かどうか.
   */
  var isFromTrainNumber: Boolean = false
  /**
   * Only copyFromTrainNumber sets this, and always to true.
   */
  private set

  /**
   * 乗車時刻（時）.
   */
  var hours: ArrayList<String> = arrayListOf()

  /**
   * 乗車時刻（分）.
   */
  var minutes: ArrayList<String> = arrayListOf()



  /**
   * コンストラクター.
   */
  constructor(): super()


  /**
   * コンストラクター.
   */
  constructor(
    dateValue: String,
    trainNumber: String?,
    trainName: String?,
    isRoundTrip: Boolean,
    departureStationCode: String,
    arrivalStationCode: String,
    isUnreserved: Boolean,
    adultCount: Int,
    childCount: Int,
    isWheelchair: Boolean,
    isTransferIncluded: Boolean,
    isSeatClass: Boolean,
    isReversed: Boolean,
    isSmoking: Boolean,
    isReservedSeat: Boolean,
    trainType: String?,
    hours: ArrayList<String>,
    minutes: ArrayList<String>,
    selectedEquipmentTypeCode: String
  ): super(
    dateValue,
    trainType,
    trainNumber,
    isRoundTrip,
    isTransferIncluded,
    adultCount,
    childCount,
    isSeatClass,
    trainName,
    isWheelchair,
    isReservedSeat,
    isSmoking,
    isUnreserved,
    isReversed,
    selectedEquipmentTypeCode
  ) {
    // The super call passes the arguments in a different order from this constructor's list, so
    // match them by name when editing either one.
    this.departureStationCode = departureStationCode
    this.arrivalStationCode = arrivalStationCode
    this.hours = hours
    this.minutes = minutes
    this.selectedEquipmentTypeCode = selectedEquipmentTypeCode
  }


  /**
   * Swaps the codes, e.g. departure "A" and arrival "B" become departure "B" and arrival "A"; a
   * second call swaps them back, while isReversed stays true.
   */
  override fun reverse() {
    isReversed = true
    arrivalStationCode.let {
      val temp = it
      arrivalStationCode = departureStationCode
      departureStationCode = temp
    }
  }



  /**
   * Overwrites this object from parameter and returns it; hours, minutes, trainType, trainNumber
   * and the smoking, reserved and unreserved flags are not copied and keep their current values.
   */
  fun copyFromTrainNumber(parameter: TrainNumberSearchParameter): TrainTimeSearchParameter {
    this.dateValue = parameter.dateValue
    this.isRoundTrip = parameter.isRoundTrip
    // Only the first trainNumberInputs entry is read, so an empty collection throws; a null
    // trainNumber becomes "".
    this.departureStationCode = parameter.trainNumberInputs[0].trainNumber
        ?: run { "" }
    this.arrivalStationCode = parameter.arrivalStationCode
    this.adultCount = parameter.adultCount
    this.childCount = parameter.childCount
    this.isSeatClass = parameter.isSeatClass
    this.isWheelchair = parameter.isWheelchair
    this.isReversed = parameter.isReversed
    this.trainName = parameter.trainName
    this.selectedEquipmentTypeCode = parameter.selectedEquipmentTypeCode
    this.isTransferIncluded = parameter.isTransferIncluded
    this.isFromTrainNumber = true

    return this
  }

}
