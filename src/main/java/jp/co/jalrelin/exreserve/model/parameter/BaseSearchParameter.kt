/*
 * Holds the user's train search conditions and turns them into the text and numeric codes a
 * request needs. Subclasses pass their fixed values through the full constructor and override
 * reverse, which does nothing here. Counts become two-digit strings, and flags become "1"/"0" or
 * "2"/"1" codes. These are computed on each call, so the codes always match the current property
 * values.
 */
package jp.co.jalrelin.exreserve.model.parameter

import java.io.Serializable
import java.util.Locale

open class BaseSearchParameter : Serializable {

    var dateValue: String = ""
    var trainType : String? = null
    var trainNumber: String? = null
    var isRoundTrip: Boolean = false
    var isTransferIncluded: Boolean = false
    var adultCount: Int = 0
    var childCount: Int = 0
    var isSeatClass: Boolean = false
    var isWheelchair: Boolean = false
    var trainName: String? = null
    /**
     * Has a private setter, so only the full constructor can set it.
     */
    var isReservedOnly: Boolean = false
        private set
    var isSmoking: Boolean = false
    var isUnreserved: Boolean = false
    var isReversed: Boolean = false
    /**
     * After the no-argument constructor this is unset, and reading it throws
     * UninitializedPropertyAccessException until it is assigned.
     */
    lateinit var selectedEquipmentTypeCode: String

    constructor() {
        dateValue = ""
    }

    constructor(
        dateValue: String,
        trainType: String?,
        trainNumber: String?,
        isRoundTrip: Boolean,
        isTransferIncluded: Boolean,
        adultCount: Int,
        childCount: Int,
        isSeatClass: Boolean,
        trainName: String?,
        isWheelchair: Boolean,
        isReservedOnly: Boolean,
        isSmoking: Boolean,
        isUnreserved: Boolean,
        isReversed: Boolean,
        selectedEquipmentTypeCode: String
        ) {
        this.dateValue = dateValue
        this.trainType = trainType
        this.trainNumber = trainNumber
        this.isRoundTrip = isRoundTrip
        this.isTransferIncluded = isTransferIncluded
        this.adultCount = adultCount
        this.childCount = childCount
        this.isSeatClass = isSeatClass
        this.trainName = trainName
        this.isWheelchair = isWheelchair
        this.isReservedOnly = isReservedOnly
        this.isSmoking = isSmoking
        this.isUnreserved = isUnreserved
        this.isReversed = isReversed
        this.selectedEquipmentTypeCode = selectedEquipmentTypeCode
    }

    open fun reverse() {
    }

    fun getAdultCountText() : String {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale. %02d pads to two digits,
        // so 3 gives "03", 12 stays "12", and 123 is not cut.
        return String.format(Locale.ENGLISH,"%02d",adultCount)
    }

    fun getChildCountText() : String {
        return String.format(Locale.ENGLISH,"%02d",childCount)
    }

    /**
     * Round trip and seat class use "2" for true and "1" for false, unlike the "1"/"0" flags
     * below.
     */
    fun getRoundTripCode() : String {
        return if (isRoundTrip) "2" else "1"
    }

    fun getWheelchairCode() : String {
        return if (isWheelchair) "1" else "0"
    }

    fun getUnreservedCode() : String {
        return if (isUnreserved) "1" else "0"
    }

    fun getSmokingCode() : String {
        return if (isSmoking) "1" else "0"
    }

    /**
     * Returns an Int, not a String like the other codes.
     */
    fun getTransferIncludedCode() : Int {
        return if (isTransferIncluded) 1 else 0
    }

    fun getSeatClassCode() : String {
        return if (isSeatClass) "2" else "1"
    }

    fun getReversedCode() : String {
        return if (isReversed) "1" else "0"
    }
}
