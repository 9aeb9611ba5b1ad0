package jp.co.jalrelin.exreserve.model.rideic

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideICSpecifiedInfo
import jp.co.jalrelin.exreserve.util.StringUtil

internal class IndividualTicket(
        val ticketingState: TicketingState,
        private val seatCode: String,
        private val joint: Boolean,
        private val userType: Int,
        private val operation: OperationType,
        private var highlighted: Boolean,
        private var icSpecifiedInfoItems: List<ICSpecifiedInfo>
): Serializable, Localizable {
    override fun localize(converter: LocalizeConverter) {
        icSpecifiedInfoItems.forEach { it.localize(converter) }
    }

    fun isUserTypeOne() = userType == 1

    /**
     * A ticket is usable only when it is UNUSED and its operation is not INACTIVE. READ_ONLY
     * tickets still count as usable.
     */
    fun isUsable() = isUnused() && operation != OperationType.INACTIVE
    fun isHighlighted() = highlighted
    // True when five or more history entries are held
    fun hasManyHighlighted(): Boolean = (icSpecifiedInfoItems.count { it.isHistory() }) >= 5

    fun isReadOnly(): Boolean = (operation == OperationType.READ_ONLY)
    fun isUnused() = ticketingState == TicketingState.UNUSED

    fun setHighlighted(v: Boolean) {
        highlighted = v
    }

    fun seatDisplayText(context: Context): String {
        return if (joint) {
            StringUtil.formatJointSeat(context, seatCode)
        } else {
            StringUtil.formatSeat(context, seatCode)
        }
    }

    fun getIcSpecifiedInfoItems() = icSpecifiedInfoItems

    /**
     * This throws on an empty list or when nothing is selected. If several items are selected, the
     * first in list order wins.
     */
    @Throws(NoSuchElementException::class)
    fun getSelectedInfo(): ICSpecifiedInfo {
        return icSpecifiedInfoItems.first { it.isSelected() }
    }

    fun setIcSpecifiedInfoItems(v: List<ICSpecifiedInfo>) {
        icSpecifiedInfoItems = v
    }

    companion object {
        /**
         * jointFlg and highlightFlg are true only when exactly 1. An unrecognized kosatsuIssueFlg
         * makes fromLabel throw IllegalArgumentException, so the whole ticket fails to convert.
         */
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
