/*
 * Builds one ticket view from a reserved-train entry and its kosatsuInfo entry. It keeps only the
 * train number, ticketing state, seat code and kosatsuId that the seat label and the unused check
 * need.
 */
package jp.co.jalrelin.exreserve.model.reservation

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReservedDetailInformation
import jp.co.jalrelin.exreserve.model.rideic.TicketingState
import jp.co.jalrelin.exreserve.util.StringUtil

class ReserveIndividualTicket(
    reserveInfo: ReservedDetailInformation.WayInfo.ReservedInfoList,
    kosatsuInfo: ReservedDetailInformation.WayInfo.KosatsuInfoList
) : Serializable {

    private val trainNumber = reserveInfo.trainNum
    private val ticketingState = TicketingState.fromLabel(kosatsuInfo.kosatsuIssueFlg)
    /**
     * A null seat code becomes an empty string, so the formatters never receive null.
     */
    private val seatCode = kosatsuInfo.seatCode.orEmpty()
    private val kosatsuId = kosatsuInfo.iDi

    fun getSeatLabel(context: Context): String = when {
        // Train number 2 or higher uses formatSeatWithOther; 1, 0 or below uses
        // formatSeatOrNonReserved.
        trainNumber >= 2 -> StringUtil.formatSeatWithOther(context, seatCode)
        else -> StringUtil.formatSeatOrNonReserved(context, seatCode)
    }

    fun isUnusedTicket(): Boolean {
        // Both conditions must hold: an UNUSED state with a non-empty kosatsuId returns false.
        return ticketingState == TicketingState.UNUSED && kosatsuId.isEmpty()
    }
}
