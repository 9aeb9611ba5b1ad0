/*
 * Reads the pre-order detail screen's caption, detail and wish lists, flags, subtotal and credit
 * fields once at construction, and formats the subtotal for display. Unlike the confirm and
 * complete models, price is used here without a null check, so formatTotalPrice always returns a
 * string.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import android.content.Context
import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderDetailScreen

/**
 * タイトル：事前予約明細画面・ViewModel
 * 説明：事前予約明細画面で使用するViewModel
 */
class PreOrderDetailViewModel(screen : PreOrderDetailScreen) : Serializable {

    /**
     * キャプション
     */
    val caption = screen.caption

    /**
     * receiptNo is evaluated and discarded, so the view model has no receipt field.
     */
    init {
        // 画面の値を参照する（値は保持しない）
        screen.receiptNo
    }

    /**
     * カート内情報
     */
    val details = screen.preOrderDetails

    val  wishDetails = screen.wishDetails

    val cancelledWishDetails = screen.secondWishDetails

    /**
     * refundable and editable copy cancellationDisplayFlag and wayFlag unchanged.
     */
    val refundable = screen.cancellationDisplayFlag

    val editable = screen.wayFlag

    /**
     * 合計代金
     */
    private val price = screen.subtotalPrice

    /**
     * dateText and timeText copy creditCardNum2 and creditCorp2.
     */
    val dateText = screen.creditCardNum2

    val timeText = screen.creditCorp2

    /**
     * 合計代金を表示用文字列で取得する
     *
     * @param context コンテキスト
     * @return 合計代金
     */
    fun formatTotalPrice(context: Context) : String {
        // The total shown is the amount of subtotalPrice.
        return formatPrice(context, this.price.amount)
    }

    /**
     * 料金を表示用文字列に整形する
     *
     * @param context コンテキスト
     * @param amount 料金
     * @return 整形した料金
     */
    private fun formatPrice(context: Context, amount : Int) : String {
        return String.format(
            Locale.ENGLISH,
            context.getString(R.string.price_format),
            amount)
    }

    /**
     * 希望がそれぞれ1件以下かどうかを判断する
     *
     * @return それぞれ1件以下の場合true
     */
    fun isSingleWish() : Boolean {
        return wishDetails.size <= 1 && cancelledWishDetails.size <= 1
    }

}
