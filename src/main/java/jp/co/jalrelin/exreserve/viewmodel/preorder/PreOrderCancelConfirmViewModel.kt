/*
 * Copies the cancel-confirm screen's caption, detail and wish lists, refund fare, points and
 * credit fields into a serializable holder, and formats the refund for display. hasCancelledWishes
 * is fixed at construction from whether extraWishDetails is non-empty. formatPriceText needs a
 * Context to load the price pattern.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import android.content.Context
import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCancelConfirmScreen

/**
 * タイトル：事前予約取消確認画面・ViewModel
 * 説明：事前予約取消確認画面で使用するViewModel
 */
class PreOrderCancelConfirmViewModel(screen : PreOrderCancelConfirmScreen) : Serializable {

    /**
     * キャプション
     */
    public val caption = screen.caption

    /**
     * カート内情報
     */
    public val details = screen.details

    /**
     * 取消済希望
     */
    public val wishDetails = screen.wishDetails

    /**
     * 取消済み復路希望
     */
    public val cancelledWishDetails = screen.extraWishDetails

    /**
     * 取消済み復路希望があるかどうか
     */
    public val hasCancelledWishes = !screen.extraWishDetails.isEmpty()

    /**
     * 払戻し合計代金
     */
    private val price = screen.cancelFare

    /**
     * 希望返却ポイント
     */
    public val point = screen.cancelHopePoint

    /**
     * dateText and timeText take the screen's creditNo and creditCompany values unchanged.
     */
    public val dateText = screen.creditNo

    public val timeText = screen.creditCompany

    /**
     * 払戻し合計代金を表示用文字列で取得する
     *
     * @param context コンテキスト
     * @return 払戻し合計代金
     */
    public fun formatPriceText(context: Context) : String {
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
        // Locale.ENGLISH keeps the number formatting independent of the device locale, and the
        // output layout comes entirely from R.string.price_format.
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
    public fun isSingleWish() : Boolean {
        // Passes when each list has 0 or 1 entries. For example, sizes 1 and 2 give false.
        return wishDetails.size <= 1 && cancelledWishDetails.size <= 1
    }
}
