/*
 * Copies the cancel-complete screen's pre-order details, outbound and inbound wish lists and
 * credit fields into serializable properties, read once at construction. hasCancelledWishes is
 * true when the inbound list has at least one entry.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCancelCompleteScreen

/**
 * タイトル：事前予約取消完了画面・ViewModel
 * 説明：事前予約取消完了画面で使用するViewModel
 */
class PreOrderCancelCompleteViewModel (screen : PreOrderCancelCompleteScreen) : Serializable {

    /**
     * caption is only read, never stored, so this view model exposes no caption; the second init
     * block does the same for the fare and points.
     */
    init {
        // 画面の値を参照する（値は保持しない）
        screen.caption
    }

    /**
     * カート内情報
     */
    public val details = screen.preOrderDetails

    /**
     * 取消済希望
     */
    public val wishDetails = screen.outboundWishDetails

    /**
     * 取消済み復路希望
     */
    public val cancelledWishDetails = screen.inboundWishDetails

    /**
     * 取消済み復路希望があるかどうか
     */
    public val hasCancelledWishes = !screen.inboundWishDetails.isEmpty()

    init {
        // 画面の値を参照する（値は保持しない）
        screen.cancelFare
        screen.cancelHopePoint
    }

    public val creditNo = screen.creditNo

    public val creditCompany = screen.creditCompany

}
