/*
 * Describes one train leg of a pre-order by extending Train with a seat row, a seat label,
 * smoking-class text and a seat type. localize translates the Train fields, then the seat label
 * and any plain-string smoking text, in place, so it must run before describeSeat and getSeatLabel
 * if translated text is wanted. describeSeat builds the car description from the smoking text and
 * the seat type. getSeatLabel chooses between the stored label and a resource label taken from the
 * seat row.
 */
package jp.co.jalrelin.exreserve.model.preorder

import android.content.Context

import java.io.Serializable

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.SeatPreOrderRow
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCode

class PreOrderTransitDetail(
    trainCode: TrainCode,
    departureStation: StationCode,
    arrivalStation: StationCode,
    departureTime: Time?,
    arrivalTime: Time?,
    trainNumber: Int,
    seatRow: SeatPreOrderRow?,
    private val smokingClassType: SmokingClassType,
    val seatType: SeatType,
    seatPosition: String?,
    formation: TrainTypeCode?,
    equipmentClass: TrainEquipmentCode?,
    isGradeDown: Boolean
) : Train(
    trainCode.reading, trainNumber, Train.TrainTypeAndEquipmentInfo(formation, equipmentClass),
    departureStation, arrivalStation, departureTime, arrivalTime
), Localizable, Serializable {

    private val seatPreOrderRow: SeatPreOrderRow? = seatRow

    /**
     * A var so that localize can replace it with its translation.
     */
    private var seatLabel: String? = seatPosition

    val downgradeAllowed: Boolean = isGradeDown

    val hasSeatPreOrderRow
        get() = seatPreOrderRow != null

    /**
     * A non-reserved row hides the seat label in getSeatLabel.
     */
    private val isNonReserved: Boolean
        get() = seatPreOrderRow == SeatPreOrderRow.NON_RESERVED

    sealed class SmokingClassType : Serializable {
        /**
         * Its text changes only through localize, which replaces it with the translation.
         */
        class MessageString(text: String) : SmokingClassType(), Localizable {
            var text = text
                private set

            override fun localize(converter: LocalizeConverter) {
                text = converter.translate(text)
            }
        }

        /**
         * Holds a LocalizeMessage that produces its text on demand in describeSeat.
         */
        class MessageInfo(val localizeMessage: LocalizeMessage) : SmokingClassType()
    }

    fun describeSeat(context: Context): String? {
        val description = when (smokingClassType) {
            is SmokingClassType.MessageString -> smokingClassType.text
            is SmokingClassType.MessageInfo -> smokingClassType.localizeMessage.getText()
        }
        // An empty description gives null for every seat type, NON_RESERVED included; for example,
        // MessageString("") with NON_RESERVED returns null, not the non-reserved text.
        if (description.isEmpty()) {
            return null
        }

        // Only NORMAL and GREEN use the description; NON_RESERVED returns a fixed string.
        return when (seatType) {
            SeatType.NORMAL -> String.format(context.getString(R.string.normal_car_format), description)
            SeatType.GREEN -> String.format(context.getString(R.string.green_car_format), description)
            SeatType.NON_RESERVED -> context.getString(R.string.non_reserved_seat)
        }
    }

    /**
     * Only MessageString text is converted here. MessageInfo keeps its LocalizeMessage and is
     * resolved later, in describeSeat, through getText().
     */
    override fun localize(converter: LocalizeConverter) {
        // Translates the inherited Train fields first.
        super.localize(converter)
        seatLabel?.let { seatLabel = converter.translate(it) }
        if (smokingClassType is SmokingClassType.MessageString) {
            smokingClassType.localize(converter)
        }
    }

    fun getSeatLabel(context: Context): String? {
        // The checks run in order: a non-reserved row yields null even when a label is stored,
        // then a stored label wins, and otherwise the row's resource label is used, or null when
        // there is no row.
        return when {
            isNonReserved -> null
            seatLabel != null -> seatLabel
            else -> seatPreOrderRow?.let { context.getString(it.labelResId) }
        }
    }
}
