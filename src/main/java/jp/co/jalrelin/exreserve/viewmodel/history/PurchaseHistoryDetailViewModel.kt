/*
 * Holds one purchase-history entry for display, built either as a summary from a reservation
 * number and its detail list or as a full record copied field by field from a single
 * HistoryDetail. The summary constructor leaves the lateinit price unset, so price may only be
 * read on instances made from a HistoryDetail; otherwise the access throws. trainInfoList maps
 * receipt transit details to TrainInfo on each read, and isDisplayable decides from the title,
 * date and stations whether the entry is shown.
 */
package jp.co.jalrelin.exreserve.viewmodel.history

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable
import java.util.Date

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.ReceiptTransitDetail
import jp.co.jalrelin.exreserve.model.enums.ReceiptDispType
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

/**
 * 購入情報詳細画面のViewModelです。
 *
 */
class PurchaseHistoryDetailViewModel : Serializable {
    var dispType: ReceiptDispType = ReceiptDispType.HIDDEN

    private var transitDetails = emptyList<ReceiptTransitDetail>()

    var title: String? = null
    var message: LocalizeMessage? = null
    private var note: String? = null

    var date: Date? = null

    var passengerCount = 0

    var useType: UseTypeCode? = null
    var startName: String? = null
    var endName: String? = null
    var departureStation: StationCode? = null
    var arrivalStation: StationCode? = null
    private var routeCode: String? = null

    lateinit var price: Price

    var remark: String? = null

    var details = emptyList<HistoryDetail>()
        private set

    var reservedNumber: String
        private set

    var isCancelable: Boolean
        private set

    /**
     * Transit and display fields keep their defaults here, so trainInfoList is empty and dispType
     * stays HIDDEN.
     */
    constructor(reservedNumber: String, historyDetailList: List<HistoryDetail>, isCancelable: Boolean) {
        this.reservedNumber = reservedNumber
        this.details = historyDetailList
        this.isCancelable = isCancelable
    }

    /**
     * [historyDetail]からインスタンスを生成します。
     */
    constructor(historyDetail: HistoryDetail, isCancelable: Boolean) {
        this.message = historyDetail.localizeMessage
        this.title = historyDetail.personalCardNumber
        this.reservedNumber = historyDetail.reservedNumber
        this.note = historyDetail.detailDate
        this.useType = historyDetail.useType
        this.date = historyDetail.usedDate
        this.departureStation = historyDetail.fromStation
        this.arrivalStation = historyDetail.toStation
        this.dispType = historyDetail.receiptDispType
        this.routeCode = historyDetail.displayDate
        this.price = historyDetail.price
        this.startName = historyDetail.creditCardCompany
        this.endName = historyDetail.creditCardNumber
        this.remark = historyDetail.remarks
        this.transitDetails = historyDetail.receiptTransitDetailList
        this.passengerCount = historyDetail.transitCount
        this.isCancelable = isCancelable
    }

    /**
     * 列車セル表示一覧を取得します。
     */
    val trainInfoList: List<TrainInfo>
        get() =
            if (transitDetails.isEmpty()) emptyList()
            else Observable.fromIterable(transitDetails)
                .map { TrainInfo(it) }
                .toList()
                .blockingGet()

    /**
     * 詳細リストが複数あるか否かです。
     */
    fun hasMultipleDetails(): Boolean {
        // Two or more details count as multiple; an instance made from a single HistoryDetail
        // always has an empty list and returns false.
        return details.size >= 2
    }

    /**
     * 表示可否の判定です。
     */
    fun isDisplayable(): Boolean {
        // A non-empty title alone, a date alone, or both stations together make the entry
        // displayable; one station without the other does not.
        return title.isNullOrEmpty().not()
                || date != null
                || (departureStation != null && arrivalStation != null)
    }
}
