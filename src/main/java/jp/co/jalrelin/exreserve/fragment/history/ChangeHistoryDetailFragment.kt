/*
 * Shows one reservation change history entry, taken from a ChangeHistoryDetailViewModel that
 * newInstance stores in the fragment arguments. The view model is read lazily from those
 * arguments. The binding exists only between onCreateView and onDestroyView. onViewCreated copies
 * each bound view into a field and fills it from the view model. When the info menu item is
 * tapped, the view model's caption goes back to the host through the listener that onAttach
 * captured.
 */
package jp.co.jalrelin.exreserve.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentChangeHistoryDetailBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoView
import jp.co.jalrelin.exreserve.viewmodel.history.ChangeHistoryDetailViewModel

/** 予約変更履歴詳細画面フラグメント */
class ChangeHistoryDetailFragment : BaseFragment() {

    /**
     * Implemented by the host context to receive the caption when the info menu item is tapped;
     * onAttach keeps the host only if it implements this.
     */
    interface OnChangeHistoryDetailListener {
        fun onInfoSelected(caption: Caption)
    }

    companion object {
        /**
         * Stores the view model under the same key the lazy viewModel reads, so the fragment must
         * be created here for that read to succeed.
         */
        fun newInstance(viewModel: ChangeHistoryDetailViewModel): ChangeHistoryDetailFragment {
            return ChangeHistoryDetailFragment().apply {
                arguments = bundleOf("history_view_model" to viewModel)
            }
        }
    }

    // binding
    private var binding: FragmentChangeHistoryDetailBinding? = null
    /**
     * Non-null access to binding, valid only from onCreateView until onDestroyView; outside that
     * window it throws.
     */
    private val _binding get() = binding!!

    // view model
    private val viewModel: ChangeHistoryDetailViewModel by lazy {
        // Resolved on first use; if the argument is missing, the cast fails because the target
        // type is non-null.
        arguments?.getSerializable("history_view_model") as ChangeHistoryDetailViewModel
    }

    // views
    private lateinit var reservedNumberSubtitleView: SubTitleView
    private lateinit var productInfoView: ProductInfoView
    private lateinit var trainInfoListView: TrainInfoListView
    private lateinit var priceDetailGroup: Group
    private lateinit var purchaseTotalPriceTextView: TextView
    private lateinit var feeTotalPriceTextView: TextView
    private lateinit var priceLabelTextView: TextView
    private lateinit var totalPriceTextView: TextView
    private lateinit var creditCardInfoItemView: CreditCardInfoItemView

    // listener
    private var listener: OnChangeHistoryDetailListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so info taps are
        // silently dropped.
        if (context is OnChangeHistoryDetailListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentChangeHistoryDetailBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may live on.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The info item is added only for a displayable caption, so action_info can only arrive in
        // that case.
        if (viewModel.caption.isDisplayable) {
            inflater.inflate(R.menu.menu_info, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            listener?.onInfoSelected(viewModel.caption)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the title is restored when the user comes back from another
        // screen.
        val title = getString(R.string.history_detail_toolbar_title)
        setupToolbarTitle(title, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (_binding) {
            // The qualifier is needed because, inside with, the bare name refers to the binding's
            // property; the next line therefore calls bind through the binding's reference, which
            // is the same view.
            this@ChangeHistoryDetailFragment.reservedNumberSubtitleView = reservedNumberSubtitleView
            reservedNumberSubtitleView.bind(viewModel.reservationNumber)

            productInfoView = product
            trainInfoListView = trainInfoList

            priceDetailGroup = feeDetailGroup
            purchaseTotalPriceTextView = paymentTotal
            feeTotalPriceTextView = feeTotal
            priceLabelTextView = priceLabel
            totalPriceTextView = price
            creditCardInfoItemView = creditCardDescription
        }

        // Product Info View
        productInfoView.setProductInfo(viewModel.productInfo)

        // Business Number
        val businessNumber = viewModel.productInfo.businessNumber
        // The business number comes from the product info already shown above it.
        _binding.businessNumber.setBusinessNumber(businessNumber)

        // Train Info List
        trainInfoListView.setTrainInfoList(viewModel.trainInfoList, TrainInfoView.UsedBy.CHANGE_HISTORY_DETAIL)

        // Price
        viewModel.message?.let { priceLabelTextView.text = it.getText() }
        // When hasBothPrices holds, the group shows priceText as the purchase total and
        // altPriceText as the fee total; otherwise the whole group is hidden. The total below is
        // set in either case.
        if (viewModel.hasBothPrices()) {
            priceDetailGroup.visibility = View.VISIBLE
            purchaseTotalPriceTextView.text = viewModel.priceText
            feeTotalPriceTextView.text = viewModel.altPriceText
        } else {
            priceDetailGroup.visibility = View.GONE
        }

        totalPriceTextView.text = viewModel.totalPriceText

        // Credit card description
        if (viewModel.hasStations()) {
            // The card text is built from the start and end stations; without stations, the card
            // view is hidden entirely.
            creditCardInfoItemView.showCardText(viewModel.startStation, viewModel.endStation)
        } else {
            creditCardInfoItemView.visibility = View.GONE
        }
    }
}
