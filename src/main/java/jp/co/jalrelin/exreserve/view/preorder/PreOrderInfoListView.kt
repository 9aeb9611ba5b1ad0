/*
 * Builds a vertical list of wish-train entries. init inflates the layout once and finds container.
 * showPreOrderDetails then creates one PreOrderInfoView for each PreOrderWishDetail, binds it with
 * a position header and the trip, and appends it to container.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail

class PreOrderInfoListView(
        context: Context,
        attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Starts as null and is created on the first lookup. It is declared before init, so its
     * initializer has already run when init calls findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 親要素
     */
    var container: LinearLayout

    init {
        inflate(context, R.layout.view_preorder_info_list, this)

        container = findCachedView(R.id.preorder_info_list_container) as LinearLayout
    }

    /**
     * [PreOrderInfoView] を[container] に追加します
     */
    private fun addInfoView(view: PreOrderInfoView) {
        container.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                          LinearLayout.LayoutParams.WRAP_CONTENT))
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
     * 希望列車情報を画面に表示します
     */
    fun showPreOrderDetails(
            preOrderWishDetailList: List<PreOrderWishDetail>,
            trip: RoundTrip?
    ) {

        // 各列車情報を表示し、1件目・2件目には見出しを付ける
        preOrderWishDetailList.forEach {
            val infoView = PreOrderInfoView(context)

            // Positions are 1-based: the first item gets preorder_first and the second gets
            // preorder_second. From the third item on, the header is null, and bind hides it.
            // indexOf matches by equality, so an item equal to an earlier one gets that earlier
            // position.
            val preOrderIndexText = when (preOrderWishDetailList.indexOf(it) + 1) {
                1 -> context.getString(R.string.preorder_first)
                2 -> context.getString(R.string.preorder_second)
                else -> null
            }

            infoView.bind(it, preOrderIndexText, trip)
            // Entries are added without clearing container, so a second call appends after the
            // entries already shown.
            addInfoView(infoView)
        }
    }
}
