package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

/**
 * 一部払い戻し確認画面 (RSWP230A202)
 */
class RefundPartConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    private val contents = information.contentsList?.firstOrNull()

    val trains: List<ReserveTransitDetail> = contentsInfoList.firstOrNull()?.trains ?: emptyList()
    val productInfo: ProductInfo = ProductInfo(
        contents?.ticketCd,
        contents?.goDate?.takeIf { it.isNotEmpty() }?.let { DateUtil.parseDate(it) },
        DateUtil.parseDate(contents?.goDate?.takeIf { it.isNotEmpty() } ?: systemDate ?: ""),
        trains.firstOrNull()?.departureTime,
        trains.firstOrNull()?.departureStation,
        trains.lastOrNull()?.arrivalStation,
        null,
        null
    )
    // The passengers before the refund (individualList holds them all) and after it (less the
    // adultNum and childNum refunded)
    private val adultsBefore: Int = information.individualList?.count { it.type == 0 } ?: 0
    private val childrenBefore: Int = information.individualList?.count { it.type != 0 } ?: 0

    // As ReserveTotalPriceView shows them: before the refund fareTotal × adultCount and
    // fareDiscount × childCount, cancelFee in all; after it basePrice × tripCount and taxPrice ×
    // passengerCount, totalPrice in all; refundPrice is the refund fee.
    val adultCount: Int = adultsBefore
    val childCount: Int = childrenBefore
    val passengerCount: Int = childrenBefore - information.childNum
    val tripCount: Int = adultsBefore - information.adultNum
    val fareTotal: Int = information.adultFare
    val fareDiscount: Int = information.childFare
    val cancelFee: Int = information.adultFare * adultsBefore + information.childFare * childrenBefore
    val basePrice: Int = information.adultFare
    val taxPrice: Int = information.childFare
    val refundPrice: Int = information.totalChargePrice
    val totalPrice: Int = information.adultFare * tripCount + information.childFare * passengerCount
    val pointsUsed: Int = information.pointsUsed
    val pointsGranted: Int = information.pointsGranted
    val creditCard: CreditCard? = information.creditCompany?.let { CreditCard(it, information.creditNo ?: "") }
    val refundCard: CreditCard? = information.refundCreditCompany?.let { CreditCard(it, information.refundCreditNo ?: "") }
    val withRefundFee: Boolean = information.totalChargePrice > 0

    /**
     * 払い戻す
     */
    fun createRefundAction(): Action = nextAction(ACTION_REFUND)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundPartConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page; partial refund pages take the RSWP235 action ids (see NormalScreen)
        const val ACTION_REFUND = "RSWP235AIDA202"
    }
}
