/*
 * Shows one leg of a pre-order: an optional round-trip header, product info, business number, the
 * wish list through PreOrderInfoListView, and two link rows. The init block wires the pick-up
 * ticket link to open a URL through an ACTION_VIEW intent and the conditions-of-carriage link to
 * notify the listener. bind then fills the content and hides what the display state and binary do
 * not allow. PreOrderConfirmContentListView calls setTitleAndDescription before bind when it needs
 * to, and registers itself through setListener.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.view.ReserveLinkItemView
import jp.co.jalrelin.exreserve.view.reservation.BusinessNumberInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView

class PreOrderConfirmContentView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val headerText: TextView
    private val productInfo: ProductInfoView
    private val pickUpTicketLink: ReserveLinkItemView
    private val infoList: PreOrderInfoListView
    private val conditionsOfCarriageLink: ReserveLinkItemView
    private var listener: OnClickInfoItemView? = null
    /**
     * String resource holding the URL that the pick-up ticket link opens.
     */
    private var pickUpUrlResId: Int = R.string.pick_up_url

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
        inflate(getContext(), R.layout.view_preorder_reserve_info, this)
        headerText = findViewById(R.id.preorder_info_header_text)
        productInfo = findViewById(R.id.preorder_info_product_info)
        // The click handlers are installed at construction, so they work whether or not bind has
        // run.
        pickUpTicketLink = findViewById<ReserveLinkItemView>(R.id.preorder_info_pick_up_ticket).also {
            it.setOnClickListener {
                openPickUpUrl()
            }
        }

        infoList = findViewById(R.id.preorder_info_list)
        conditionsOfCarriageLink =
            findViewById<ReserveLinkItemView>(R.id.preorder_conditions_of_carriage).also {
                it.setOnClickListener {
                    notifyListener()
                }
            }
    }

    /**
     * Does nothing when no listener is registered.
     */
    private fun notifyListener() {
        listener?.onInfoItemClick()
    }

    /**
     * Parses the resource string as a URI and starts an ACTION_VIEW activity from this view's
     * context.
     */
    private fun openPickUpUrl() {
        val uri = Uri.parse(context.getString(pickUpUrlResId))
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun setTitleAndDescription(title: String, description: String) {
        conditionsOfCarriageLink.setTitle(title)
        conditionsOfCarriageLink.setDescription(description)
    }

    fun bind(
        preOrderDetail: PreOrderDetail,
        preOrderWishDetailList: List<PreOrderWishDetail>,
        preOrderDispState: PreOrderConfirmContentListView.PreOrderDispState,
        roundTrip: RoundTrip?
    ) {
        // A null roundTrip means a single-leg display, so the header is hidden; otherwise its text
        // comes from roundTrip.stringResId.
        if (roundTrip != null) {
            headerText.text = context.getString(roundTrip.stringResId)
        } else {
            headerText.visibility = View.GONE
        }
        productInfo.setProductInfo(preOrderDetail.productInfo)

        val number = preOrderDetail.businessNumber
        // The business number view is looked up on each bind instead of being kept in a field.
        findViewById<BusinessNumberInfoItemView>(R.id.business_number_info_item_view).setBusinessNumber(number)

        // roundTrip is passed through unchanged and may be null.
        infoList.showPreOrderDetails(preOrderWishDetailList, roundTrip)

        // This only ever hides the link; showConditionsOfCarriage from the display state decides.
        if (!preOrderDispState.showConditionsOfCarriage)
            conditionsOfCarriageLink.visibility = View.GONE

        // The pick-up link stays only when the binary is FOREIGN_ANDROID and showPickUpTicket is
        // true. Every PreOrderDispState here has showPickUpTicket false, so the link is hidden in
        // all of them.
        if (!(Binary.currentBinary() == Binary.FOREIGN_ANDROID && preOrderDispState.showPickUpTicket))
            pickUpTicketLink.visibility = View.GONE
    }

    interface OnClickInfoItemView {
        fun onInfoItemClick()
    }

    fun setListener(listener: OnClickInfoItemView) {
        this.listener = listener
    }
}
