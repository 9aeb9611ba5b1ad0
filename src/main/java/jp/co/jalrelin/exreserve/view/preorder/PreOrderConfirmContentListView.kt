/*
 * Builds a vertical list of PreOrderConfirmContentView sections for a pre-order. It always adds
 * one section for the outward leg and adds a second for the return leg when showReturn is set.
 * Each section is created for the display state, bound to one PreOrderDetail and its wish list,
 * and added to the inner container. Each section also registers this view as its listener, so a
 * click on any section's info item reaches the single OnClickPreOrderContentListItem given to
 * setListener. populate appends without clearing the container, so repeated calls stack sections.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail

class PreOrderConfirmContentListView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    PreOrderConfirmContentView.OnClickInfoItemView {
    /**
     * Callback to the hosting screen, fired when any section's info link is tapped.
     */
    interface OnClickPreOrderContentListItem {
        fun onItemClick()
    }

    /**
     * PreOrderConfirmContentView.bind reads both flags. Only CONFIRM shows the
     * conditions-of-carriage link, and no state enables the pick-up ticket link.
     */
    enum class PreOrderDispState(val showPickUpTicket: Boolean, val showConditionsOfCarriage: Boolean) {
        DETAIL(false, false),   //予約内容詳細
        CONFIRM(false, true),   //予約確認画面
        COMPLETE(false, false),   //予約完了画面
        CANCELCONFIRM(false, false),   //予約キャンセル確認
        CANCELCOMPLETE(false, false);    //予約キャンセル完了
    }

    private val container: LinearLayout
    private var listener: OnClickPreOrderContentListItem? = null

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        viewCache ?: run {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view != null) {
            return view
        }
        view = this.findViewById(id)
        viewCache!!.put(id, view)

        return view
    }

    init {
        inflate(getContext(), R.layout.view_preorder_confirmation_content_list, this)
        container = findViewById(R.id.preorder_confirmation_content_list_container)
    }

    /**
     * In CONFIRM on foreign builds, Binary.isForeign, the carriage link is retitled with the FAQ
     * title and description. In every other case the layout's default texts stay.
     */
    private fun createContentView(showState: PreOrderDispState): PreOrderConfirmContentView {
        val view = PreOrderConfirmContentView(context)
        when (showState) {
            PreOrderDispState.CONFIRM -> {
                if (Binary.isForeign) {
                    view.setTitleAndDescription(
                        view.context.getString(R.string.reserve_confirmation_faq),
                        view.context.getString(R.string.reserve_confirmation_faq_description)
                    )
                }
            }
            else -> {
                //nop
            }
        }
        return view
    }

    /**
     * Sections span the full width and wrap their height, so they stack one under another.
     */
    private fun addContentView(view: PreOrderConfirmContentView) {
        container.addView(
            view, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    fun populate(
        preOrderDetail: List<PreOrderDetail>, wishDetails: List<PreOrderWishDetail>,
        wishDetailsReturn: List<PreOrderWishDetail>,
        showReturn: Boolean,
        dispState: PreOrderDispState
    ) {
        // The first section uses preOrderDetail[0] and wishDetails. It gets the outward header
        // only when a return leg follows; otherwise roundTrip is null and its header is hidden. An
        // empty detail list throws here.
        createContentView(dispState).let { view ->
            view.bind(
                preOrderDetail = preOrderDetail[0],
                preOrderWishDetailList = wishDetails,
                preOrderDispState = dispState,
                roundTrip = if (showReturn) RoundTrip.OUTWARD else null
            )
            view.setListener(this)
            addContentView(view)
        }

        // The return section reads preOrderDetail[1], so a one-item list with showReturn true
        // throws IndexOutOfBoundsException.
        if (showReturn) {
            createContentView(dispState).let { view ->
                view.bind(
                    preOrderDetail = preOrderDetail[1],
                    preOrderWishDetailList = wishDetailsReturn,
                    preOrderDispState = dispState,
                    roundTrip = RoundTrip.RETURN
                )
                view.setListener(this)
                addContentView(view)
            }
        }
    }

    /**
     * The click is dropped if no listener has been set.
     */
    override fun onInfoItemClick() {
        listener?.onItemClick()
    }

    fun setListener(listener: OnClickPreOrderContentListItem) {
        this.listener = listener
    }


}
