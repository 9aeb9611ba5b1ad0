/*
 * Represents one ticket together with the IC cards that can be attached to it. It is built from a
 * server KosatsuInfo by fromKosatsuInfo, which turns the integer flags into booleans and enums and
 * converts each list entry into an ICSpecifiedInfo. localize() passes the converter on to every
 * card, so the cards' translated names follow the ticket. The derived properties combine the
 * ticketing state and the operation type to tell whether the ticket is unused, usable or
 * read-only.
 */
package jp.co.jalrelin.exreserve.model.rideic

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideICSpecifiedInfo
import jp.co.jalrelin.exreserve.util.StringUtil

class IndividualTicket(
        val ticketingState: TicketingState,
        private val seatCode: String,
        private val joint: Boolean,
        private val userType: Int,
        private val operation: OperationType,
        var isHighlighted: Boolean,
        var icSpecifiedInfoItems: List<ICSpecifiedInfo>
): Serializable, Localizable {
    /**
     * Only the cards hold localizable text.
     */
    override fun localize(converter: LocalizeConverter) {
        icSpecifiedInfoItems.forEach { it.localize(converter) }
    }

    val isUserTypeOne get() = userType == 1

    /**
     * READ_ONLY tickets still count as usable here. Only INACTIVE or a state other than UNUSED
     * makes this false.
     */
    val isUsable get() = isUnused && operation != OperationType.INACTIVE
    // True when five or more history entries are held
    val hasManyHighlighted: Boolean get() = (icSpecifiedInfoItems.count { it.isHistory }) >= 5

    val isReadOnly: Boolean get() = (operation == OperationType.READ_ONLY)
    val isUnused get() = ticketingState == TicketingState.UNUSED

    fun seatDisplayText(context: Context): String {
        // Joint tickets use the "seat with others" format, and other tickets show the seat or a
        // non-reserved text.
        return if (joint) {
            StringUtil.formatSeatWithOther(context, seatCode)
        } else {
            StringUtil.formatSeatOrNonReserved(context, seatCode)
        }
    }

    val selectedInfo: ICSpecifiedInfo
        /**
         * Throws if no card is selected. If several are selected, the first in list order wins.
         */
        @Throws(NoSuchElementException::class)
        get() = icSpecifiedInfoItems.first { it.isSelected }

    companion object {
        fun fromKosatsuInfo(info: RideICSpecifiedInfo.KosatsuInfo): IndividualTicket {
            return IndividualTicket(
                    TicketingState.fromLabel(info.kosatsuIssueFlg),
                    info.seatCode,
                    info.jointFlg == 1,
                    info.userType,
                    OperationType.fromCode(info.operationType),
                    info.highlightFlg == 1,
                    info.rideICSpecifiedList
                            .map { ICSpecifiedInfo.fromSpecifiedList(it) }
            )
        }
    }
}
