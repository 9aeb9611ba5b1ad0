/*
 * Shows the details of one purchase history entry, whose data comes in the fragment arguments as a
 * serialized view model. newInstance stores that model in a Bundle, and the lazy viewModel
 * property reads it back on first use. onViewCreated then fills each section of the layout and
 * hides any row whose data is null or empty. The receipt and change-history buttons pass their
 * clicks to the host activity, but only when the host implements OnPurchaseHistoryDetailListener,
 * which onAttach checks.
 */
package jp.co.jalrelin.exreserve.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPurchaseHistoryDetailBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.ReceiptDispType
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoRangeItemView
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryDetailViewModel

class PurchaseHistoryDetailFragment : BaseFragment() {
    companion object {
        private const val ARGUMENT_HISTORY_DATA = "history_view_model"

        /**
         * Create the fragment through this factory, because viewModel reads its data only from
         * this argument key and casts it without a fallback.
         */
        fun newInstance(viewModel: PurchaseHistoryDetailViewModel): PurchaseHistoryDetailFragment {
            val fragment = PurchaseHistoryDetailFragment()
            val args = Bundle()

            args.putSerializable(ARGUMENT_HISTORY_DATA, viewModel)

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The host activity implements this to handle navigation. The fragment only reports the
     * reserved number or the passenger count and does no further work itself.
     */
    interface OnPurchaseHistoryDetailListener {
        fun onChangeHistoryRequested(reservedNumber: String)
        fun onPublishReceiptRequested(passengerCount: Int)
    }

    private var _binding: FragmentPurchaseHistoryDetailBinding? = null

    /**
     * _binding is set in onCreateView and cleared in onDestroyView, so this accessor throws if it
     * is used outside that window.
     */
    private val binding get() = _binding!!

    /**
     * The argument is deserialized once, on first access, and the same instance is reused for the
     * rest of the fragment's life.
     */
    private val viewModel: PurchaseHistoryDetailViewModel by lazy {
        val data = arguments?.getSerializable(ARGUMENT_HISTORY_DATA)
                as PurchaseHistoryDetailViewModel

        data
    }

    private lateinit var reservedNumberSubtitleView: SubTitleView

    private lateinit var personalNumberInfoView: TrainInfoItemView

    private lateinit var timeInfoView: TrainInfoItemView

    private lateinit var stationInfoView: TrainInfoRangeItemView

    private lateinit var productInfoView: TrainInfoItemView

    private lateinit var trainInfoListView: TrainInfoListView

    private lateinit var totalLabelView: TextView

    private lateinit var totalPriceView: TextView

    private lateinit var creditItemView: CreditCardInfoItemView

    private lateinit var extraSectionView: View

    private lateinit var receiptInfoView: View

    private lateinit var publishReceiptButton: Button

    private lateinit var changedHistoryButton: TextView

    /**
     * This stays null when the host context does not implement the interface. Both click handlers
     * use a null-safe call, so their clicks then do nothing.
     */
    private var listener: OnPurchaseHistoryDetailListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnPurchaseHistoryDetailListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPurchaseHistoryDetailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding so the fragment does not keep the destroyed view hierarchy alive
        // while it sits on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The title is set again on every resume, so it comes back when the user returns to this
        // screen from another one.
        setupToolbarTitle(getString(R.string.history_detail_toolbar_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reservedNumberSubtitleView = binding.reservedNumberSubtitleView.apply {
            bind(viewModel.reservedNumber)
        }

        personalNumberInfoView = binding.historyDetailPersonalNumberInfo.apply {
            // The row is shown only when title is non-empty. Its label is replaced only if message
            // is non-null, so otherwise it keeps the label from the layout.
            if (!viewModel.title.isNullOrEmpty()) {
                viewModel.message?.getText()?.let {
                    setTitleText(it)
                }

                setInfoText(viewModel.title)
            } else {
                visibility = View.GONE
            }
        }

        timeInfoView = binding.historyDetailTimeInfo.apply {
            val date = viewModel.date

            // With no date, the whole row is hidden rather than left blank.
            if (date == null) {
                visibility = View.GONE
            } else {
                setInfoText(
                    DateUtil.formatDate(
                        getString(R.string.format_with_date_and_week),
                        date
                    )
                )
            }
        }

        stationInfoView = binding.historyDetailStationInfo.apply {
            val departureStation = viewModel.departureStation
            val arrivalStation = viewModel.arrivalStation

            // Both stations are needed to show a range. If either one is null, the whole row is
            // hidden.
            if (departureStation == null || arrivalStation == null) {
                visibility = View.GONE
            } else {
                // Each station's display name comes from its string resource id, so the name
                // follows the device locale.
                val departureStationName = getString(departureStation.nameResId)
                val arrivalStationName = getString(arrivalStation.nameResId)

                setRangeText(
                    departureStationName,
                    arrivalStationName
                )
            }
        }

        productInfoView = binding.historyDetailProductInfo.apply {
            if (!viewModel.remark.isNullOrEmpty()) {
                setInfoText(viewModel.remark)
            } else {
                visibility = View.GONE
            }
        }

        // The list is passed on as it is, with no filtering and no empty check here.
        trainInfoListView = binding.historyDetailTrainInfoList.apply {
            setTrainInfoList(viewModel.trainInfoList)
        }

        totalLabelView = binding.historyDetailTotalLabel.apply {
            // The label reads as a refund charge only for REFUND use types. Every other use type
            // gets the ordinary total label.
            setText(
                when (viewModel.useType) {
                    UseTypeCode.REFUND -> {
                        R.string.refund_charge_price
                    }

                    else -> {
                        R.string.total_label
                    }
                }
            )
        }

        totalPriceView = binding.historyDetailTotalPrice.apply {
            // Only the amount of the price goes to StringUtil.formatPrice, which takes the context
            // for its formatting resources.
            text = StringUtil.formatPrice(context, viewModel.price.amount)
        }

        creditItemView = binding.historyDetailCreditItem.apply {
            val startName = viewModel.startName
            val endName = viewModel.endName

            // The card row needs both names to be non-empty. If either is missing, the row is
            // hidden.
            if (startName.isNullOrEmpty() || endName.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                showCardText(startName, endName)
            }
        }

        extraSectionView = binding.extraSection.apply {
            // The extra section is only ever hidden here. When isDisplayable is true, the layout's
            // own visibility applies.
            if (!viewModel.isDisplayable()) {
                visibility = View.GONE
            }
        }

        receiptInfoView = binding.publishReceiptLayout.apply {
            val dispType = viewModel.dispType

            // Visibility is set in both branches, so the layout depends only on
            // dispType.isVisible.
            visibility = if (dispType.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        publishReceiptButton = binding.publishReceiptButton.apply {
            // The button label follows the display type. Purchase and refund-fee types show a
            // receipt when the entry is cancelable and a sales slip otherwise. A refund statement
            // gets its own label, and any other type leaves the button text empty.
            text = when (viewModel.dispType) {
                ReceiptDispType.RECEIPT_PURCHASE, ReceiptDispType.RECEIPT_REFUND_FEE -> {
                    if (viewModel.isCancelable) {
                        getString(R.string.issue_receipt)
                    } else {
                        getString(R.string.issue_sales_slip)
                    }
                }

                ReceiptDispType.REFUND_STATEMENT -> {
                    getString(R.string.issue_refund_statement)
                }

                else -> ""
            }

            setOnClickListener {
                onPublishReceiptClicked()
            }
        }

        changedHistoryButton = binding.changedHistoryButton.apply {
            setOnClickListener {
                onChangeHistoryClicked()
            }
        }
    }

    private fun onPublishReceiptClicked() {
        // The host receives only the passenger count and decides how to issue the document.
        listener?.onPublishReceiptRequested(viewModel.passengerCount)
    }

    private fun onChangeHistoryClicked() {
        // The analytics event is logged before the listener is called, so it is recorded even when
        // the host does not handle the request.
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_CHANGE_HISTORY_BUTTON.value
            )
        )

        listener?.onChangeHistoryRequested(viewModel.reservedNumber)
    }
}
