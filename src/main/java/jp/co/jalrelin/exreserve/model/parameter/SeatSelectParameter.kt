/*
 * Carries a seat selection: a car number plus seat column positions, optionally with a second
 * position list and a seat number. The single-position constructor leaves seatNumber at 0 and
 * lowerPositions empty.
 */
package jp.co.jalrelin.exreserve.model.parameter

import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition

class SeatSelectParameter {

    var carNumber: Int = 0
        private set
    var upperPositions: MutableList<SeatColumnPosition> = ArrayList()
        private set
    var seatNumber: Int = 0
        private set
    var lowerPositions: List<SeatColumnPosition> = emptyList()
        private set

    constructor(carNumber: Int, position: SeatColumnPosition) {
        this.carNumber = carNumber
        this.upperPositions = ArrayList()
        this.upperPositions.add(position)
    }

    constructor(
        carNumber: Int,
        upperPositions: MutableList<SeatColumnPosition>,
        seatNumber: Int,
        lowerPositions: List<SeatColumnPosition>
    ) {
        this.carNumber = carNumber
        // The lists are stored as given, not copied, so later changes made through the caller's
        // references show here.
        this.upperPositions = upperPositions
        this.seatNumber = seatNumber
        this.lowerPositions = lowerPositions
    }
}
