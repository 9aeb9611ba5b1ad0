/*
 * Holds search conditions keyed by train numbers plus an arrival station, built on
 * BaseSearchParameter with round trip, reserved-only, smoking and unreserved fixed to false. The
 * no-argument constructor leaves both lateinit properties unset until they are assigned.
 */
package jp.co.jalrelin.exreserve.model.parameter

class TrainNumberSearchParameter : BaseSearchParameter {

    lateinit var trainNumberInputs: List<TrainNumberInput>
    lateinit var arrivalStationCode: String


    constructor() : super() {}

    constructor(
        dateValue: String,
        isRoundTrip: Boolean,
        trainNumberInputs: List<TrainNumberInput>,
        arrivalStationCode: String,
        isTransferIncluded: Boolean,
        adultCount: Int,
        childCount: Int,
        isSeatClass: Boolean,
        wheelchair: Boolean,
        reversed: Boolean,
        trainName: String?,
        selectedEquipmentTypeCode: String
    ) :
            super(
                dateValue,
                null,
                null,
                false,
                isTransferIncluded,
                adultCount,
                childCount,
                isSeatClass,
                trainName,
                wheelchair,
                false,
                false,
                false,
                reversed,
                selectedEquipmentTypeCode
            ) {

        this.trainNumberInputs = trainNumberInputs
        this.arrivalStationCode = arrivalStationCode
    }

    /**
     * Swaps arrivalStationCode with the first input's trainNumber and sets isReversed. It throws
     * if trainNumberInputs is empty or that trainNumber is null. It changes the TrainNumberInput
     * object in place, so any other holder of that object sees the new number.
     */
    override fun reverse() {
        isReversed = true
        val parameterInput: TrainNumberInput = trainNumberInputs.get(0)
        val temp: String? = arrivalStationCode
        arrivalStationCode = trainNumberInputs.get(0).trainNumber!!
        parameterInput.trainNumber = temp
    }
}
