/*
 * Exposes the data of a refund completion screen, taken from a RefundCompleteScreen at
 * construction and afterwards only read. Besides plain getters, it converts each
 * RefundContentsInfo for display. getProductInfo maps its reservation detail to a ProductInfo.
 * getTrainInfoList turns its trains into TrainInfo values numbered from 1 by list position when
 * there are several, or given -1 when there is only one. That list is built with blockingGet on
 * the calling thread.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.refund.Refund
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.model.refund.RefundPoint
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.screen.reserve.RefundCompleteScreen

/**
 * 払い戻し完了画面フラグメントのViewModelクラス
 */
class RefundCompleteViewModel(
    screen: RefundCompleteScreen
    ) : Serializable {
    /** キャプション */
    private val caption: Caption = screen.caption
    /** 払戻可否フラグ */
    private val isRefundable = screen.isRefundable
    /** 払戻内容リスト */
    private val refundContents = screen.refundContents
    /** 払戻ポイント */
    private val refundPoint = screen.refundPoint
    /** 払戻情報 */
    private val refund = screen.refund

    /**
     * キャプション取得処理です。
     *
     * @return キャプション
     */
    fun getCaption(): Caption {
        return caption
    }

    /**
     * 払戻情報取得処理です。
     *
     * @return 払戻内容リスト
     */
    fun getRefundContents(): List<RefundContentsInfo> {
        return refundContents
    }

    /**
     * 払戻ポイント取得処理です。
     *
     * @return 払戻ポイント
     */
    fun getRefundPoint(): RefundPoint {
        return refundPoint
    }

    /**
     * 払戻取得処理です。
     *
     * @return 払戻
     */
    fun getRefund(): Refund {
        return refund
    }

    /**
     * 商品情報取得処理
     *
     * @param refundContentsInfo 払戻内容
     *
     * @return 商品情報
     */
    fun getProductInfo(refundContentsInfo: RefundContentsInfo): ProductInfo {
        // Delegates to toProductInfo, which converts the reservation number to a string, passes
        // date for two arguments and substitutes BusinessNumber.UnAvailable when the business
        // number is null.
        return toProductInfo(refundContentsInfo.reservationDetail)
    }

    /**
     * 予約詳細を商品情報クラスに変換します。
     *
     * @param reserveDetail 予約詳細
     * @return 変換した商品情報クラス
     */
    fun toProductInfo(reserveDetail: ReserveDetail) = ProductInfo(
        reserveDetail.reservationNumber.toString(),
        reserveDetail.date,
        reserveDetail.date,
        reserveDetail.departureTime,
        reserveDetail.arrivalTime,
        reserveDetail.departureStation,
        reserveDetail.arrivalStation,
        reserveDetail.passenger,
        reserveDetail.productName,
        null,
        reserveDetail.businessNumber ?: BusinessNumber.UnAvailable,
        reserveDetail.ticket.ticketType
    )

    /**
     * 列車情報を取得します。
     *
     * @return 列車情報リスト
     */
    fun getTrainInfoList(refundContentsInfo: RefundContentsInfo): List<TrainInfo> {
        // リストを変換して、列車情報を作成します。
        return Observable.fromIterable(refundContentsInfo.trains)
                // 列車情報に変換します。
                .map { reservedTrainDetail ->
                    // 指定数が１つより大きい場合には位置情報を埋め込みます。
                    if (refundContentsInfo.trains.size > 1) TrainInfo(reservedTrainDetail, refundContentsInfo.trains.indexOf(reservedTrainDetail) + 1)
                    // 指定数が１つの場合には位置情報を考慮しません。
                    else TrainInfo(reservedTrainDetail, -1)
                }
                // リストに畳み込みます。
                .toList()
                // 実行します。
                .blockingGet()
    }
}
