/*
 * Fills a completed pre-order summary panel from a PreOrderCompleteViewModel. The panel shows a
 * heading built from the first detail's type name and the formatted date, then price and point
 * rows, then a card block. The init block inflates the layout and binds every child view once.
 * setPreOrderDetail only sets text and hides rows; it never makes a row VISIBLE again, so calling
 * it twice on one instance can leave rows hidden from the earlier call. Unpaid orders show each
 * wish's own total and points, for up to two wishes, while paid orders collapse to one aggregate
 * row with total labels.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCompleteViewModel

class PreOrderCompleteDetailView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val typeText: TextView
    private val firstPriceText: TextView
    private val secondPriceLayout: LinearLayout
    private val secondPriceText: TextView
    private val firstPointLayout: LinearLayout
    private val firstPointText: TextView
    private val firstPointSubtitle: TextView
    private val secondPointLayout: LinearLayout
    private val secondPointText: TextView
    private val creditCardLayout: LinearLayout
    private val creditCardCompanyText: TextView
    private val creditCardNumberText: TextView
    private val totalPriceLabel: TextView
    private val totalPointLabel: TextView


    /**
     * Map from view id to the view found for it; it stays null until the first findCachedView call
     * creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Runs findViewById only when the cache has no entry for the id. A null result is stored too,
     * but a stored null reads the same as a miss, so an id with no view is searched again on every
     * call.
     */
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

    /**
     * The layout must be inflated into this view first, because every field below is looked up in
     * the inflated hierarchy.
     */
    init {
        inflate(getContext(), R.layout.view_preorder_complete_detail, this)
        typeText = findViewById(R.id.preorder_type_text)
        firstPriceText = findViewById(R.id.preorder_first_price)
        secondPriceLayout = findViewById(R.id.preorder_complete_detail_second_price_layout)
        secondPriceText = findViewById(R.id.preorder_second_price)
        firstPointLayout = findViewById(R.id.preorder_first_point_layout)
        firstPointText = findViewById(R.id.preorder_first_point)
        firstPointSubtitle = findViewById(R.id.preorder_first_point_subtitle)
        secondPointLayout = findViewById(R.id.preorder_second_point_layout)
        secondPointText = findViewById(R.id.preorder_second_point)
        creditCardLayout = findViewById(R.id.preorder_complete_credit_card_layout)
        creditCardCompanyText = findViewById(R.id.info_credit_card_company)
        creditCardNumberText = findViewById(R.id.info_credit_card_number)
        totalPriceLabel = findViewById(R.id.preorder_complete_total_price_label)
        totalPointLabel = findViewById(R.id.preorder_complete_total_point_label)
    }

    fun setPreOrderDetail(viewModel: PreOrderCompleteViewModel) {
        // Only the first detail supplies the type name, so an empty details list throws here.
        val detail = viewModel.details[0]
        val typeName = detail.getTypeName(context)
        val dateStr = DateUtil.formatDate(context.getString(R.string.date_format_with_week), date = viewModel.date)
        // The format string takes the type name first and the date string second.
        typeText.text = context.getString(R.string.preorder_complete_announce_date_string_format).format(typeName, dateStr)

        // Unpaid: each wish shows its own total price and points instead of one aggregate.
        if (!viewModel.paid) {
            firstPriceText.text = viewModel.wishDetails[0].formatPriceByType(context, PreOrderWishDetail.PriceType.TOTAL)

            // Zero points hides both the first point row and its subtitle; for the second wish
            // only the row layout is hidden.
            if (viewModel.wishDetails[0].point == 0) {
                firstPointLayout.visibility = View.GONE
                firstPointSubtitle.visibility = View.GONE
            } else {
                firstPointText.text = viewModel.wishDetails[0].formatPoint(context)
            }

            // Only a count of exactly two shows the second row. With one wish, or with three, the
            // second price and point rows are hidden and only the first wish appears.
            if (viewModel.wishDetails.size == 2) {
                secondPriceText.text = viewModel.wishDetails[1].formatPriceByType(context, PreOrderWishDetail.PriceType.TOTAL)

                if (viewModel.wishDetails[1].point == 0) {
                    secondPointLayout.visibility = View.GONE
                } else
                    secondPointText.text = viewModel.wishDetails[1].formatPoint(context)

            } else {
                secondPriceLayout.visibility = View.GONE
                secondPointLayout.visibility = View.GONE
            }

        } else {
            // Paid: one aggregate total fills the first price row, and the total label is made
            // visible.
            firstPriceText.text = viewModel.formatTotalPrice(context)
            totalPriceLabel.visibility = View.VISIBLE

            if (viewModel.points != 0) {
                firstPointText.text = viewModel.formatPoints(context, viewModel.points)
                totalPointLabel.visibility = View.VISIBLE
                // With more than one wish, the point label text switches to the second-wish
                // variant.
                if (!viewModel.isSingleWish()) {
                    totalPointLabel.text = context.getString(R.string.preorder_total_point_label_is_secondWish)
                }
            } else
                firstPointLayout.visibility = View.GONE

            secondPriceLayout.visibility = View.GONE
            secondPointLayout.visibility = View.GONE
        }

        // The card block appears only when dateText is non-empty; its company and number fields
        // are filled from dateText and timeText.
        if (viewModel.dateText.isNullOrEmpty()) {
            creditCardLayout.visibility = View.GONE
        } else {
            creditCardCompanyText.text = viewModel.dateText
            creditCardNumberText.text = viewModel.timeText
        }
    }
}
