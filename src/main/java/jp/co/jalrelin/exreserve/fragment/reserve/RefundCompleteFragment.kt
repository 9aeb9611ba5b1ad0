/*
 * Refund completion screen. It fills views from a serialized RefundCompleteViewModel. For the
 * first leg it shows the refund price, product info, train list and business number. For a round
 * trip it adds the same for the return leg, shows both section headers, and fills the total refund
 * amount and points. The host activity, if it implements OnRefundCompleteListener, receives the
 * caption on each resume and onComplete when the button is pressed.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundCompleteBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView
import jp.co.jalrelin.exreserve.view.reservation.RefundPriceView
import jp.co.jalrelin.exreserve.view.reservation.TotalRefundPriceView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundCompleteViewModel

class RefundCompleteFragment : BaseFragment() {

    // ViewModel
    private val viewModel: RefundCompleteViewModel by lazy { readViewModel() }

    // Listeners
    private var listener: OnRefundCompleteListener? = null

    // Views
    private var binding: FragmentRefundCompleteBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window, the !! throws.
     */
    private val b: FragmentRefundCompleteBinding get() = binding!!

    /**
     * These lateinit view references are copied from the binding in onViewCreated. Using them
     * before that throws.
     */
    private lateinit var productInfoView: ProductInfoView
    private lateinit var trainInfoListView: TrainInfoListView
    private lateinit var refundPriceView: RefundPriceView
    private lateinit var refundConfirmationOutwardHeader: LinearLayout
    private lateinit var refundConfirmationReturnHeader: LinearLayout

    private lateinit var productInfoViewReturn: ProductInfoView
    private lateinit var trainInfoListViewReturn: TrainInfoListView
    private lateinit var refundPriceViewReturn: RefundPriceView
    private lateinit var totalRefundPriceView: TotalRefundPriceView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null, and onCaptionChanged
        // and onComplete are skipped.
        if (context is OnRefundCompleteListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRefundCompleteBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        productInfoView           = b.productInfoView
        trainInfoListView         = b.trainInfoListView
        refundPriceView           = b.refundPriceView
        refundConfirmationReturnHeader  = b.refundConfirmationReturnHeader
        refundConfirmationOutwardHeader = b.refundConfirmationOutwardHeader
        productInfoViewReturn     = b.productInfoViewReturn
        trainInfoListViewReturn   = b.trainInfoListViewReturn
        refundPriceViewReturn     = b.refundPriceViewReturn
        totalRefundPriceView      = b.totalRefundPriceView

        b.completeButton.setOnClickListener { onCompleteClicked(it) }

        // 払戻内容をセットする
        var outward = viewModel.getRefundContents().getOrNull(RoundTrip.OUTWARD.code)
        // refundContents lists the outward leg first. When there is no outward entry, the return
        // leg moves into the outward slots, so a single leg always fills the outward views. At
        // least one entry must exist, or returning!! throws.
        var returning = viewModel.getRefundContents().getOrNull(RoundTrip.RETURN.code)
        if (outward == null) {
            outward = returning!!
            returning = null
        }

        // After the swap above, outward is non-null and holds whichever leg exists. The outward
        // views are therefore always filled.
        refundPriceView.setRefundPrice(outward)

        productInfoView.setProductInfo(viewModel.getProductInfo(outward))
        trainInfoListView.setTrainInfoList(viewModel.getTrainInfoList(outward))

        // The business number comes from the same product info used for the outward product view.
        val businessNumber = viewModel.getProductInfo(outward).businessNumber
        b.businessNumberView.setBusinessNumber(businessNumber)

        // With a single leg, the return views, both headers and the total view are left as
        // inflated. That leg's amount then appears only in refundPriceView.
        if (returning != null) {
            productInfoViewReturn.setProductInfo(viewModel.getProductInfo(returning))
            trainInfoListViewReturn.setTrainInfoList(viewModel.getTrainInfoList(returning))

            // These headers are made visible only here, so a single-leg refund shows no section
            // headers unless the layout shows them by default.
            refundConfirmationOutwardHeader.visibility = View.VISIBLE
            refundConfirmationReturnHeader.visibility  = View.VISIBLE

            refundPriceViewReturn.setRefundPrice(returning)
            // The total refund and points come from the view model as a whole, not from either
            // leg.
            totalRefundPriceView.setRefund(viewModel.getRefund())
            totalRefundPriceView.setRefundPoint(viewModel.getRefundPoint())

            val businessNumberReturn = viewModel.getProductInfo(returning).businessNumber
            b.businessNumberViewReturn.setBusinessNumber(businessNumberReturn)
        }
    }

    override fun onResume() {
        super.onResume()

        // NO_DRAWER style with the completion title, reapplied on every resume.
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER,
                   getString(R.string.completion),
                   false)

        // onCaptionChanged comes from ToolbarSetItemListener. The caption is sent on every resume,
        // so the host receives it again after returning to this screen.
        viewModel.let {
            listener?.onCaptionChanged(it.getCaption())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only binding is cleared; the lateinit view fields keep the references set in
        // onViewCreated.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        private const val ARG_VIEW_MODEL = "refund_complete_view_model"

        /**
         * The view model goes into the Bundle and is read back with getSerializable, so it must be
         * Serializable.
         */
        fun newInstance(viewModel: RefundCompleteViewModel): RefundCompleteFragment {
            return RefundCompleteFragment().apply {
                arguments = bundleOf(
                    ARG_VIEW_MODEL to viewModel,
                )
            }
        }

        /**
         * This is evaluated lazily on first access to viewModel, in onViewCreated. A missing
         * argument makes the cast throw.
         */
        private fun RefundCompleteFragment.readViewModel() =
                arguments
                        ?.getSerializable(ARG_VIEW_MODEL) as RefundCompleteViewModel

        /**
         * The press only forwards to the host through listener; nothing happens if there is no
         * listener.
         */
        private fun RefundCompleteFragment.onCompleteClicked(view: View) {
            listener?.onComplete()
        }
    }

    interface OnRefundCompleteListener : ToolbarSetItemListener {
        fun onComplete()
    }
}
