/*
 * Shows what a partial refund will refund before it is made: product, trains, total price and
 * credit card, from a view model in the arguments. The lazy property reads it under ARG_VIEW_MODEL
 * in onViewCreated. Two buttons forward to OnRefundPartConfirmListener, which is held from
 * onAttach to onDetach, and each onResume sets the action bar and passes the caption to the same
 * listener.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundPartConfirmBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartConfirmViewModel

/**
 * Shows what a partial refund refunds, before it is made. It must be created with newInstance so
 * the lazy view model can be read from the arguments.
 */
class RefundPartConfirmFragment : BaseFragment() {

    // ViewModel
    private val viewModel: RefundPartConfirmViewModel by lazy {
        // The cast throws if the fragment was not created through newInstance.
        arguments?.getSerializable(ARG_VIEW_MODEL) as RefundPartConfirmViewModel
    }

    // Listeners
    private var listener: OnRefundPartConfirmListener? = null

    // Views
    private var binding: FragmentRefundPartConfirmBinding? = null
    /**
     * Valid only while the view exists; binding is null outside onCreateView to onDestroyView.
     */
    private val b: FragmentRefundPartConfirmBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so the buttons do
        // nothing.
        if (context is OnRefundPartConfirmListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRefundPartConfirmBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.productInfoView.setProductInfo(viewModel.productInfo)
        b.trainInfoListView.setTrainInfoList(viewModel.trainInfoList)
        b.totalPriceView.setViewModel(viewModel)
        b.creditCardItem.setCreditCard(viewModel.creditCard)

        // The refund itself is not made here; the fragment only reports the tap to the listener.
        b.refundPartButton.setOnClickListener { listener?.onRefundPartConfirmed() }
        b.backButton.setOnClickListener { listener?.onBackToReservationDetail() }
    }

    /**
     * Runs on every return to the screen, so the action bar and caption are set again after
     * another screen changed them.
     */
    override fun onResume() {
        super.onResume()

        // NORMAL style, unlike the complete screen's NO_DRAWER.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.refund_part), false)
        listener?.onCaptionChanged(viewModel.caption)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        private const val ARG_VIEW_MODEL = "refund_part_confirm_view_model"

        fun newInstance(viewModel: RefundPartConfirmViewModel): RefundPartConfirmFragment {
            return RefundPartConfirmFragment().apply {
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }

    /**
     * onCaptionChanged, called in onResume, comes from ToolbarSetItemListener.
     */
    interface OnRefundPartConfirmListener : ToolbarSetItemListener {
        fun onRefundPartConfirmed()
        fun onBackToReservationDetail()
    }
}
