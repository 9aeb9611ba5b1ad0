/*
 * Exposes the pre-order confirm screen's caption, flags, detail and wish lists, total price,
 * points, credit fields and message as serializable properties read once at construction. The
 * total price becomes display text only when formatTotalPrice is called with a Context. That
 * method returns null when the screen had no total.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import android.content.Context
import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderConfirmScreen

/**
 * タイトル：事前予約確認画面・ViewModel
 * 説明：事前予約確認画面で使用するViewModel
 */
class PreOrderConfirmViewModel(screen : PreOrderConfirmScreen,
                               cardInfo : Boolean) : Serializable {

    /**
     * キャプション
     */
    public val caption = screen.caption

    /**
     * allowsChange and allowsCancel copy secondWishFlag and isRsw210Page unchanged.
     */
    public val allowsChange = screen.secondWishFlag

    public val allowsCancel = screen.isRsw210Page

    /**
     * カート内情報
     */
    public val details = screen.preOrderDetails

    public val wishDetails = screen.wishDetails

    public val waitingWishDetails = screen.secondWishDetails

    /**
     * 合計代金
     */
    private val price = screen.totalPrice

    /**
     * 利用ポイント合計
     */
    public val points = screen.totalUsePoint

    public val dateText = screen.creditNo

    public val timeText = screen.creditCompany

    /**
     * セキュリティコード入力フラグ
     */
    public val pointsUsable = screen.securityCodeInputFlag

    /**
     * expressAvailable copies hasOrderMessage, while message holds orderMessage itself.
     */
    public val expressAvailable = screen.hasOrderMessage

    /**
     * メッセージ
     */
    public val message = screen.orderMessage

    /**
     * 合計代金を表示用文字列で取得する
     *
     * @param context コンテキスト
     * @return 合計代金、代金がない場合null
     */
    public fun formatTotalPrice(context: Context) : String? {
        // A null totalPrice yields null. Otherwise its amount goes through formatPrice with
        // R.string.price_format.
        if (this.price != null) {
            return formatPrice(context, this.price.amount)
        } else {
            return null
        }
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
    public fun isSingleWish() : Boolean {
        // Sizes 0 and 1 both pass. The check compares wishDetails with waitingWishDetails, which
        // holds the screen's secondWishDetails.
        return wishDetails.size <= 1 && waitingWishDetails.size <= 1
    }
}
