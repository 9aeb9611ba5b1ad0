package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.reservation.ReserveTempHoldingInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

/**
 * 仮押さえ画面 ViewModel
 *
 * @param screen 仮押さえ画面
 * @param firstItineraryOnly 1行程目のみを選択中か
 */
class ReserveTempHoldingViewModel(
    screen: ReserveTempHoldingScreen,
    private val firstItineraryOnly: Boolean
) : Serializable {

    val caption: Caption = screen.caption

    /** 往路 */
    val forwardInfo: ReserveTempHoldingInfo = screen.forwardInfo

    /** 復路. Null for a one-way reservation. */
    val backwardInfo: ReserveTempHoldingInfo? = screen.backwardInfo

    private val showBackwardReservationButton: Boolean = screen.showBackwardReservationButton

    private val showNextButton: Boolean = screen.showNextButton

    fun isFirstItineraryOnly(): Boolean = firstItineraryOnly

    fun isRoundTrip(): Boolean = backwardInfo != null

    fun showBackwardReservationButton(): Boolean = showBackwardReservationButton

    fun showNextButton(): Boolean = showNextButton

    /**
     * The outward leg can always be chosen; the return leg only when there is one.
     */
    fun isSelectable(ticketType: ReserveTicketType): Boolean = when (ticketType) {
        ReserveTicketType.ROUND_TRIP_BACKWARD -> isRoundTrip()
        else -> true
    }
}
