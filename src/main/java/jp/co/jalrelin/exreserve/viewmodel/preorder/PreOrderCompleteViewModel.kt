/*
 * Holds the pre-order completion screen's values for display: caption, date, message, detail and
 * wish lists, total price, used points and credit fields, plus the pointsEnabled flag passed in by
 * the caller. Price and point text is formatted on demand with a Context. Each formatter returns
 * null instead of a string when it has nothing to show, so callers must handle both cases.
 */
package jp.co.jalrelin.exreserve.viewmodel.preorder

import android.content.Context
import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCompleteScreen

/**
 * タイトル：事前予約完了画面・ViewModel
 * 説明：事前予約完了画面で使用するViewModel
 */
class PreOrderCompleteViewModel(screen : PreOrderCompleteScreen,
                                paymentResultFlag : Boolean,
                                public val pointsEnabled : Boolean) : Serializable {

    /**
     * キャプション
     */
    public val caption = screen.caption

    public val date = screen.offeringDate

    /**
     * メッセージ
     */
    public val message = screen.orderMessage

    public val paid = screen.hasExtraCourse

    /**
     * カート内情報
     */
    public val details = screen.details

    public val wishDetails = screen.wishDetails

    public val waitingWishDetails = screen.extraWishDetails

    /**
     * 合計代金
     */
    private val price = screen.totalPrice

    /**
     * 利用ポイント合計
     */
    public val points = screen.totalUsePoint

    public val timeText = screen.creditNo

    public val dateText = screen.creditCompany

    /**
     * True when the screen's isAdvancePreOrder() returns false, and evaluated once at
     * construction.
     */
    public val hasRemainingSeats = !screen.isAdvancePreOrder()

    /**
     * 合計代金を表示用文字列で取得する
     *
     * @param context コンテキスト
     * @return 合計代金、代金がない場合null
     */
    public fun formatTotalPrice(context: Context) : String? {
        // price may be null. In that case null is returned and formatPrice is never called.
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
     * ポイントを表示用文字列で取得する
     *
     * @param context コンテキスト
     * @param point ポイント
     * @return 整形したポイント、0の場合null
     */
    public fun formatPoints(context: Context, point : Int) : String? {
        // Only zero maps to null. A negative value such as -5 is still formatted with
        // R.string.point_format.
        if (point != 0) {
            return String.format(
                Locale.ENGLISH,
                context.getString(R.string.point_format),
                point)
        } else {
            return null
        }
    }

    /**
     * 希望がそれぞれ1件以下かどうかを判断する
     *
     * @return それぞれ1件以下の場合true
     */
    public fun isSingleWish() : Boolean {
        // Here the second list checked is waitingWishDetails, copied from the screen's
        // extraWishDetails.
        return wishDetails.size <= 1 && waitingWishDetails.size <= 1
    }
}
