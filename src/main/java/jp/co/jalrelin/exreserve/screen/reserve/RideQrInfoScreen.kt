/*
 * Wraps the ride QR block of a modify-reservation response for display. The constructor takes the
 * block out of the response and turns each QR entry into a RideQrInfo. It also resolves the relief
 * title and message through the localize repository, once, so the getters below only read stored
 * values. The station, train and seat getters pass the block's fields through unchanged. The
 * Parser builds the screen from a parsed page, and create() builds a request that asks for this
 * page again.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import java.util.Date
import jp.co.jalrelin.exreserve.model.RideQrInfo
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideQrCodeInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 乗車票QR情報画面 (RSWP230A106): the ride QR codes of a reservation, one per passenger.
 * Construction throws without the ride QR information.
 */
class RideQrInfoScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type, before the null check is
     * reached; a null block throws IllegalArgumentException.
     */
    private val information: RideQrCodeInfo = (page.response as ModifyReserveApiResponse).rideQrCodeInfo
        ?: throw IllegalArgumentException("rideQrCodeInfo is null")

    /**
     * A null qrList gives an empty list, so getRideQrInfos() returns no entries and isSingleTicket
     * is false.
     */
    private val rideQrInfos: List<RideQrInfo> = information.qrList?.map {
        // Only a flag value of exactly 1 becomes true; 0 or any other value gives false.
        // kosatsuIssueFlg is passed through without conversion.
        RideQrInfo(
            it.qrCodeUrl,
            it.ticketNo,
            it.passengerName,
            it.seatClass,
            it.validity,
            it.seatInfo,
            it.altSeatFormatFlg == 1,
            it.kosatsuIssueFlg,
            it.childFlg == 1,
            it.otherFlg == 1,
            it.displayValue
        )
    } ?: emptyList()

    /**
     * True only for exactly one entry; both an empty list and several entries give false.
     */
    val isSingleTicket: Boolean = rideQrInfos.size == 1
    /**
     * Resolved once at construction and stored as plain text.
     */
    val reliefTitle: String = localizeMessageRepository.getMessagesByIds(information.reliefTitle).getText()
    val reliefMessage: String = localizeMessageRepository.getMessagesByIds(information.reliefMessage).getText()

    fun getRideQrInfos(): List<RideQrInfo> = rideQrInfos

    /**
     * A null or empty goDate returns null without calling DateUtil.parseDate.
     */
    fun getDate(): Date? = information.goDate?.takeIf { it.isNotEmpty() }?.let { DateUtil.parseDate(it) }

    fun getArrivalStation(): String = information.arrivalStation

    fun getBoardingStation(): String = information.boardingStation

    fun getSeatNumber(): String = information.seatNumber

    fun getTrainCode(): String = information.trainCode

    fun getTrainNumber(): String = information.trainNumber

    fun getToStationCode(): String = information.toStationCode

    fun getFromStationCode(): String = information.fromStationCode

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideQrInfoScreen(page, localizeMessageRepository)
    }

    /**
     * Uses the fixed page id RSWP230A103 rather than this page's id, so it can be built without an
     * instance of the screen.
     */
    companion object {
        /**
         * Asks for the ride QR page again from the reservation detail page (RSWP230A103), with the
         * same action id as ReserveDetailScreen.createRideQrAction().
         */
        fun create(): Action = Action(
            ModifyReserveApiRequest("RSWP230Control", "RSWP230A103", ReserveDetailScreen.ACTION_RIDE_QR)
        )
    }
}
