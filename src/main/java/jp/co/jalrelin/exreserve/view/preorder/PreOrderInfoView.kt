/*
 * Shows one wish entry: a header line, the train list, a price block and a point total. init
 * inflates the layout and resolves every child once through findCachedView into fields. bind then
 * fills those fields from a PreOrderWishDetail and hides the parts that have no data. bind only
 * sets parts to GONE, except priceLayout, which it may set VISIBLE, so binding a second time does
 * not bring back parts that were hidden.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView

class PreOrderInfoView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    private val headerText: TextView

    /**
     * 列車情報の表示に使用します
     */
    var trainInfoList: TrainInfoListView

    /**
     * 料金表示部分
     */
    private val priceLayout: LinearLayout
    private val adultPrice: TextView
    private val childPrice: TextView
    private val totalPrice: TextView

    /**
     * ポイント表示部分
     */
    private val pointLayout: LinearLayout
    private val totalPoint: TextView

    init {
        inflate(context, R.layout.view_pre_order_info, this)

        // Each cast throws if the inflated layout has no view with this id, or if that view is of
        // another type.
        headerText = findCachedView(R.id.pre_order_header_text) as TextView
        trainInfoList = findCachedView(R.id.pre_order_train_info_list) as TrainInfoListView
        priceLayout = findCachedView(R.id.preorder_info_price_layout) as LinearLayout
        adultPrice = findCachedView(R.id.preorder_info_adult_price) as TextView
        childPrice = findCachedView(R.id.preorder_info_child_price) as TextView
        totalPrice = findCachedView(R.id.preorder_info_total_price) as TextView
        pointLayout = findCachedView(R.id.preorder_info_point_layout) as LinearLayout
        totalPoint = findCachedView(R.id.preorder_info_total_point) as TextView
    }

    /**
     * キャッシュから View を取得します。
     * キャッシュにない場合は findViewById で取得し、キャッシュに格納してから結果を返します
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }

    /**
     * 画面に指定する値をセットします
     */
    fun bind(wishDetail: PreOrderWishDetail, header: String?, trip: RoundTrip?) {
        // ヘッダーを設定する。無い場合は非表示にする
        header?.let {
            headerText.text = it
        } ?: run { headerText.visibility = View.GONE }

        trainInfoList.setTrainInfoList(wishDetail.getTrainInfoList(context))

        // 料金表示
        if (wishDetail.price != null) {
            priceLayout.visibility = View.VISIBLE
            // A zero adult or child count hides only that line. Once price is non-null, the total
            // line is always filled.
            if (wishDetail.adultCount != 0) {
                adultPrice.text = wishDetail.formatPriceByType(context, PreOrderWishDetail.PriceType.ADULT)
            } else {
                adultPrice.visibility = View.GONE
            }
            if (wishDetail.childCount != 0) {
                childPrice.text = wishDetail.formatPriceByType(context, PreOrderWishDetail.PriceType.CHILD)
            } else {
                childPrice.visibility = View.GONE
            }
            totalPrice.text = wishDetail.formatPriceByType(context, PreOrderWishDetail.PriceType.TOTAL)
        } else {
            // With no price, the whole block is hidden, including the total.
            priceLayout.visibility = View.GONE
        }

        // ポイント表示
        val point: Int? = wishDetail.point

        // Points appear only when the value is non-null and non-zero and trip is null. A null or
        // zero value, or any trip, hides the block.
        if ((point != null && point != 0) && trip == null) {
            // Locale.ENGLISH with %,d groups thousands with commas whatever the device locale is,
            // so 12345 becomes "12,345".
            totalPoint.text = String.format(Locale.ENGLISH, "%,d", wishDetail.point)
        } else {
            pointLayout.visibility = View.GONE
        }
    }
}
