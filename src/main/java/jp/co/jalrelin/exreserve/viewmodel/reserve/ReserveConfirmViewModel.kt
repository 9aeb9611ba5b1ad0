package jp.co.jalrelin.exreserve.viewmodel.reserve

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import java.io.Serializable

import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.reservation.ReserveContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReservePoint
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen

/**
 * 予約内容確認画面 ViewModel
 *
 * Context is a plain constructor parameter and is not kept, so this Serializable object holds no
 * Context.
 *
 * @param screen 予約内容確認画面
 * @param trainList 選択した列車 (null when the confirmation follows a non-reserved seat search)
 * @param isShinkansenOnly 新幹線のみの自由席検索か
 */
class ReserveConfirmViewModel(
    context: Context,
    screen: ReserveConfirmScreen,
    val trainList: List<Train>?,
    val isShinkansenOnly: Boolean = false
) : Serializable {

    private val caption: Caption = screen.caption

    private val isChange: Boolean = screen.isChangeFlow

    /** One slot per direction, indexed by RoundTrip.code. */
    val contentsInfoList: List<ReserveContentsInfo?> = screen.contentsInfos.toList()

    private val previousCreditCards: List<CreditCard?> = screen.oldCreditCards.toList()

    private val currentCreditCards: List<CreditCard?> = screen.newCreditCards.toList()

    private val isRoundTrip: Boolean = contentsInfoList.getOrNull(RoundTrip.RETURN.code) != null

    private val isSecurityCodeRequired: Boolean = screen.is3dSecure

    private val isBackToProductSelectVisible: Boolean = screen.showBackEquipSelect

    private val warningMessage: LocalizeMessage = screen.attentionAgreementMessage

    private val hasWarningMessage: Boolean = screen.hasAttentionAgreement

    private val noticeMessage: LocalizeMessage = screen.orderInfoMessage

    private val hasNoticeMessage: Boolean = screen.hasOrderInfo

    /** 合計ポイント */
    val reservePoint: ReservePoint = screen.reservePoint

    /** 変更前の金額 (a change only) */
    val price: Price? = screen.oldPrice

    /** 変更後の金額 */
    val discountedPrice: Price? = screen.newPrice

    /** The price before the change is shown next to the new one only for a change. */
    val isPriceDisplayed: Boolean = isChange && price != null

    /** A change of a reservation shows its totals highlighted. */
    val isDiscounted: Boolean = screen.hasModification

    /** 払戻手数料 */
    val hasRefundFee: Boolean = screen.hasCancelFee

    /** The amount of the refund fee row. */
    val seatCount: Int = screen.cancelFee

    /** The card of the reservation, shown with the security code input. */
    val creditCardCompany: String? =
        (contentsInfoList.getOrNull(RoundTrip.OUTWARD.code) ?: contentsInfoList.getOrNull(RoundTrip.RETURN.code))
            ?.creditCard?.company

    val creditCardNumber: String? =
        (contentsInfoList.getOrNull(RoundTrip.OUTWARD.code) ?: contentsInfoList.getOrNull(RoundTrip.RETURN.code))
            ?.creditCard?.number

    fun getCaption(): Caption = caption

    fun isChange(): Boolean = isChange

    fun isRoundTrip(): Boolean = isRoundTrip

    fun getReserveContentsInfoList(): List<ReserveContentsInfo?> = contentsInfoList

    fun getPreviousCreditCards(): List<CreditCard?> = previousCreditCards

    fun getCurrentCreditCards(): List<CreditCard?> = currentCreditCards

    fun isSecurityCodeRequired(): Boolean = isSecurityCodeRequired

    fun isBackToProductSelectVisible(): Boolean = isBackToProductSelectVisible

    /** The side menu is offered for a new reservation only. */
    fun isDrawerEnabled(): Boolean = !isChange

    /** 列車の時刻が変わる場合がある旨: shown for the trains of a search. */
    fun isAttentionOfTimeVisible(): Boolean = !trainList.isNullOrEmpty()

    /** A reservation that needs the extra agreement (座席についてのご注意). */
    fun hasSeatWarning(): Boolean = hasWarningMessage

    fun hasWarningMessage(): Boolean = hasWarningMessage

    fun getWarningMessage(): LocalizeMessage = warningMessage

    fun hasNoticeMessage(): Boolean = hasNoticeMessage

    fun getNoticeMessage(): LocalizeMessage = noticeMessage

    fun findProductInfo(roundTrip: RoundTrip): ProductInfo? =
        contentsInfoList.getOrNull(roundTrip.code)?.let { createProductInfo(it) }

    fun createProductInfo(reserveContentsInfo: ReserveContentsInfo): ProductInfo {
        val detail = reserveContentsInfo.reservationDetail
        return ProductInfo(
            null,
            detail.date,
            detail.date,
            detail.departureTime,
            detail.arrivalTime,
            detail.departureStation,
            detail.arrivalStation,
            detail.passenger,
            detail.productName,
            null,
            detail.businessNumber ?: BusinessNumber.UnAvailable,
            detail.ticket.ticketType,
            reservedFlag = detail.hasReserved,
            // the seats left of the train, shown beside its times
            trainInfo = createTrainInfoList(reserveContentsInfo).firstOrNull()
        )
    }

    /**
     * Runs synchronously and keeps train order; numbering follows ReserveCompleteTrainInfoMapper.
     */
    fun createTrainInfoList(reserveContentsInfo: ReserveContentsInfo): List<TrainInfo> {
        return Observable.fromIterable(reserveContentsInfo.trains)
            .map(ReserveCompleteTrainInfoMapper(reserveContentsInfo))
            .toList()
            .blockingGet()
    }
}
