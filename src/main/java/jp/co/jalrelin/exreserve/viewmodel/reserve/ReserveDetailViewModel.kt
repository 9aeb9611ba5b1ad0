package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveDetailFragment.ReservedInfoStatus
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.Ticket
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReserveIndividualTicket
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 予約詳細画面 ViewModel
 *
 * Everything is read once from the screen. The outward leg is the "forward" one; the "backward"
 * getters give null unless the reservation is a round trip.
 *
 * @property reserveNo 予約一覧で選択した予約の番号
 */
class ReserveDetailViewModel(
    screen: ReserveDetailScreen,
    val reserveNo: Int
) : Serializable {

    /**
     * ポータルサイトへのリンク. Visible only with a non-empty URL.
     */
    class PortalSiteLink(private val urlString: String?) : Serializable {
        val isVisible: Boolean
            get() = !urlString.isNullOrEmpty()

        fun url(): String? = urlString
    }

    /**
     * One itinerary of the reservation.
     */
    private class Way(
        val date: String,
        val ticketCode: String?,
        val isSpecified: Boolean,
        val trains: List<ReserveTransitDetail>,
        val tickets: List<ReserveIndividualTicket>,
        val subtotal: Subtotal?,
        val isSuspended: Boolean,
        /** Every ticket of the itinerary has been used (none is left unused). */
        val isUsed: Boolean
    ) : Serializable {

        val passenger: Passenger
            get() = (subtotal as? Subtotal.Reserve)?.let {
                Passenger(it.adultSubtotal.count, it.childSubtotal.count)
            } ?: Passenger(0, 0)
    }

    private val caption: Caption = screen.caption
    private val reservedNo: String = screen.reservedNo
    private val isRoundTrip: Boolean = screen.isRoundTrip

    private val forwardWay = Way(
        screen.forwardDate,
        screen.forwardTicketCode,
        screen.forwardIsSpecified,
        screen.forwardTrains,
        screen.forwardTickets,
        screen.forwardSubtotal,
        screen.forwardSuspendedInfo.sections.isNotEmpty(),
        screen.forwardIsUsed
    )
    private val backwardWay: Way? = if (isRoundTrip) {
        Way(
            screen.backwardDate ?: "",
            screen.backwardTicketCode,
            screen.backwardIsSpecified,
            screen.backwardTrains,
            screen.backwardTickets,
            screen.backwardSubtotal,
            screen.backwardSuspendedInfo?.sections?.isNotEmpty() == true,
            screen.backwardIsUsed
        )
    } else {
        null
    }

    private val creditCard: CreditCard? = screen.creditCard
    private val isChangeable: Boolean = screen.isChangeable
    private val isRefundable: Boolean = screen.isRefundable
    private val isRefundAllOrPart: Boolean = screen.isRefundAllOrPart
    private val isRideQrVisible: Boolean = screen.isRideQrVisible
    private val isMaasLinkVisible: Boolean = screen.isMaasLinkVisible
    private val isDelayNotice: Boolean = screen.isDelayNotice
    private val isIcCardAttention: Boolean = screen.isIcCardAttention
    private val agtInquiryNumber: String? = screen.agtInquiryNumber
    private val portalSiteLink = PortalSiteLink(screen.portalSiteLink)

    private val subtitle: String = screen.subtitle.getText()
    private val subtitleChangedText: String = screen.subtitleChanged.getText()
    private val reservationGuideMessage: String = screen.reservationGuideMessage.getText()
    private val staffReliefGuideMessage: String = screen.staffReliefGuideMessage.getText()
    private val unregisteredIcCardAttentionMessage: String = screen.unregisteredIcCardAttentionMessage.getText()

    /**
     * A suspended train on either leg outranks a delayed one.
     */
    private val reservedInfoStatus: ReservedInfoStatus = when {
        forwardWay.isSuspended || backwardWay?.isSuspended == true -> ReservedInfoStatus.SUSPENDED
        (forwardWay.trains + (backwardWay?.trains ?: emptyList())).any { it.delayTrainFlg.isDelayed } ->
            ReservedInfoStatus.DELAYED
        else -> ReservedInfoStatus.DONE
    }

    /** 往路の商品情報 (null when the outward leg has been used) */
    val productInfo: ProductInfo? = forwardWay.toProductInfo()

    /** 復路の商品情報 */
    val defaultProductInfo: ProductInfo? = backwardWay?.toProductInfo()

    /**
     * 往復の合計金額. Only a round trip has one; the unit prices and totals of both legs are added.
     */
    val price: Price? = if (isRoundTrip) {
        listOfNotNull(forwardWay.subtotal, backwardWay?.subtotal)
            .filterIsInstance<Subtotal.Reserve>()
            .takeIf { it.isNotEmpty() }
            ?.let { subtotals ->
                Price(
                    subtotals.sumOf { it.totalPrice.amount },
                    subtotals.sumOf { it.adultSubtotal.price.amount },
                    subtotals.sumOf { it.childSubtotal.price.amount }
                )
            }
    } else {
        null
    }

    /**
     * A used leg has no product info, so its block shows the already-used message instead.
     */
    private fun Way.toProductInfo(): ProductInfo? {
        if (isUsed) {
            return null
        }
        val date = DateUtil.parseDate(this.date)
        val number = agtInquiryNumber ?: reservedNo
        return ProductInfo(
            reservedNo,
            date,
            date,
            trains.first().departureTime,
            trains.last().arrivalTime,
            trains.first().departureStation,
            trains.last().arrivalStation,
            passenger,
            ticketCode,
            null,
            BusinessNumber.create(number.isNotEmpty(), number),
            TicketType.fromCode(ticketCode?.toIntOrNull()),
            reservedFlag = true,
            changedFlag = isChangeable,
            cancelableFlag = isRefundable,
            delayTrainFlag = trains.firstOrNull { it.delayTrainFlg.isDelayed }?.delayTrainFlg ?: DelayTrainFlag.ON_TIME1,
            reservedInfoStatus = reservedInfoStatus,
            // A reservation is bought: its times show without the vacancy markers of a search.
            paymentFlag = true
        )
    }

    /**
     * Numbered from 1 when the leg has several trains; a single train gets -1, as on the refund
     * screens.
     */
    private fun Way.toTrainInfos(): List<TrainInfo>? {
        if (isUsed) {
            return null
        }
        return trains.mapIndexed { index, train ->
            TrainInfo(train, if (trains.size > 1) index + 1 else -1)
        }
    }

    /**
     * The reservation of one leg as the calendar schedule reads it.
     */
    private fun Way.toSchedule(): Schedule {
        val detail = ReserveDetail(
            reservedNo.toIntOrNull() ?: 0,
            date = DateUtil.parseDate(date),
            ticket = Ticket(TicketType.fromCode(ticketCode?.toIntOrNull())),
            departureStation = trains.first().departureStation,
            arrivalStation = trains.last().arrivalStation,
            productName = ticketCode,
            isValidProduct = !ticketCode.isNullOrEmpty(),
            departureTime = trains.first().departureTime,
            arrivalTime = trains.last().arrivalTime,
            passenger = passenger,
            businessNumber = BusinessNumber.create(reservedNo.isNotEmpty(), reservedNo),
            isRoundTrip = isRoundTrip,
            hasReserved = true,
            seatDecisionDate = null
        )
        return Schedule(date, detail, trains)
    }

    fun getCaption(): Caption = caption

    fun isRoundTrip(): Boolean = isRoundTrip

    fun isChangeable(): Boolean = isChangeable

    fun isRefundable(): Boolean = isRefundable

    /**
     * 払戻（全部・一部）を選べる場合true
     */
    fun isRefundAllOrPart(): Boolean = isRefundAllOrPart

    /**
     * 乗車票QRの表示ボタン
     */
    fun isShowQrVisible(): Boolean = isRideQrVisible

    fun isMaasLinkVisible(): Boolean = isMaasLinkVisible

    fun getPortalSiteLink(): PortalSiteLink = portalSiteLink

    fun getCreditCard(): CreditCard? = creditCard

    fun hasAgtInquiryNumber(): Boolean = agtInquiryNumber != null

    fun getReservedInfoStatus(): ReservedInfoStatus = reservedInfoStatus

    fun getSubtitle(): String = subtitle

    fun getSubtitleChangedText(): String = subtitleChangedText

    /**
     * 予約内容が変更された（変更後のサブタイトルがある）場合true
     */
    fun isSubtitleChanged(): Boolean = subtitleChangedText.isNotEmpty()

    /**
     * 合計金額. Null on a one-way reservation, which shows only the leg's subtotal.
     */
    fun getSubtotal(): Price? = price

    fun getForwardProductInfo(): ProductInfo? = productInfo

    fun getForwardTrainInfos(): List<TrainInfo>? = forwardWay.toTrainInfos()

    fun getForwardSubtotal(): Subtotal.Reserve? = forwardWay.subtotal as? Subtotal.Reserve

    fun getForwardTickets(): List<ReserveIndividualTicket> = forwardWay.tickets

    fun getForwardIsSpecified(): Boolean = forwardWay.isSpecified

    fun getBackwardProductInfo(): ProductInfo? = defaultProductInfo

    fun getBackwardTrainInfos(): List<TrainInfo>? = backwardWay?.toTrainInfos()

    fun getBackwardSubtotal(): Subtotal.Reserve? = backwardWay?.subtotal as? Subtotal.Reserve

    fun getBackwardTickets(): List<ReserveIndividualTicket>? = backwardWay?.tickets

    fun getBackwardIsSpecified(): Boolean = backwardWay?.isSpecified == true

    fun isSingleTrainInfo(trainInfos: List<TrainInfo>): Boolean = trainInfos.size == 1

    /**
     * 遅延のお知らせ: the server's notice flag, for a leg with a delayed train.
     */
    fun isDelayNotice(trainInfos: List<TrainInfo>): Boolean = isDelayNotice && trainInfos.any { it.isDelayed }

    /**
     * 遅延列車の案内: shown for a leg with a delayed train.
     */
    fun isWayInfoVisible(trainInfos: List<TrainInfo>): Boolean = trainInfos.any { it.isDelayed }

    fun hasIcCardTickets(tickets: List<ReserveIndividualTicket>?): Boolean = !tickets.isNullOrEmpty()

    /**
     * 乗車ICカードが未指定（未使用）のきっぷ
     */
    fun getUnspecifiedTickets(tickets: List<ReserveIndividualTicket>?): List<ReserveIndividualTicket> =
        tickets?.filter { it.isUnusedTicket() } ?: emptyList()

    fun isIcCardAttention(): Boolean = isIcCardAttention

    /**
     * The page has one message of each kind: a round trip shows it with the outward leg (the
     * OneWay getters), so the return leg's getters give null.
     */
    fun getUnregisteredIcCardAttentionMessage(): String? = null

    fun getUnregisteredIcCardAttentionMessageOneWay(): String = unregisteredIcCardAttentionMessage

    fun getReservationGuideMessage(): String? = null

    fun getReservationGuideMessageOneWay(): String = reservationGuideMessage

    fun getStaffReliefGuideMessage(): String? = null

    fun getStaffReliefGuideMessageOneWay(): String = staffReliefGuideMessage

    /**
     * カレンダー登録用の予定. One per leg that has not been used, outward first.
     */
    fun getSchedules(): List<Schedule> =
        listOfNotNull(forwardWay, backwardWay)
            .filterNot { it.isUsed }
            .map { it.toSchedule() }
}
