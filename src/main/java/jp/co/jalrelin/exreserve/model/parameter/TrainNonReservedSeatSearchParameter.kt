/*
 * Holds search conditions for a non-reserved seat search between two stations. It fixes the base
 * class's round trip, transfer, seat class and reserved-only flags to false, and its train type
 * and number to null. reverse turns the search around by swapping the station codes.
 */
package jp.co.jalrelin.exreserve.model.parameter

class TrainNonReservedSeatSearchParameter(
    dateValue: String,
    shinkansenOnly: Boolean,
    sleeperOnly: Boolean,
    adultCount: Int,
    childCount: Int,
    trainName: String?,
    wheelchair: Boolean,
    smoking: Boolean,
    unreserved: Boolean,
    reversed: Boolean,
    departureStationCode: String,
    arrivalStationCode: String
) :
    BaseSearchParameter(
        dateValue,
        null,
        null,
        false,
        false,
        adultCount,
        childCount,
        false,
        trainName,
        wheelchair,
        false,
        smoking,
        unreserved,
        reversed,
        ""
    ) {
    val isShinkansenOnly: Boolean
    val isSleeperOnly: Boolean
    var departureStationCode: String
        private set
    var arrivalStationCode: String
        private set

    /**
     * Sets isReversed rather than toggling it: a second call swaps the codes back, but isReversed
     * stays true.
     */
    override fun reverse() {
        isReversed = true
        var temp = arrivalStationCode
        arrivalStationCode = departureStationCode
        departureStationCode = temp
    }

    /**
     * Runs after the BaseSearchParameter constructor, so the base fields are already set here.
     */
    init {
        isShinkansenOnly = shinkansenOnly
        isSleeperOnly = sleeperOnly
        this.departureStationCode = departureStationCode
        this.arrivalStationCode = arrivalStationCode
    }
}
