/*
 * Wraps the screen's pre-order list and caption. hasOrders and getOrderCount both read the same
 * list, so an empty list gives false and 0.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.preorder.PreOrderListScreen

/**
 * タイトル：事前予約一覧画面・ViewModel
 * 説明：事前予約一覧画面で使用するViewModel
 */
class PreOrderListViewModel(screen : PreOrderListScreen) : Serializable {

    /**
     * 事前予約一覧
     */
    val orders = screen.preOrders

    /**
     * キャプション
     */
    val caption = screen.caption

    /**
     * 事前予約を持っているかどうか
     *
     * @return 事前予約を持っている場合true
     */
    fun hasOrders() : Boolean {
        // Equivalent to getOrderCount() > 0.
        return !orders.isEmpty()
    }

    /**
     * 事前予約数取得
     *
     * @return 事前予約数
     */
    fun getOrderCount() : Int {
        return orders.size
    }

}
