/*
 * Shows the result of a partial refund: completion detail, product, trains and total price, all
 * filled from one view model. newInstance stores the view model under ARG_VIEW_MODEL and the lazy
 * property reads it on first use in onViewCreated. The listener, held from onAttach to onDetach,
 * gets the complete tap, and on each onResume it also receives the caption and the schedule list.
 * The binding exists only between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundPartCompleteBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartCompleteViewModel

/**
 * Shows a completed partial refund with what remains reserved. It must be created with
 * newInstance so the lazy view model can be read from the arguments.
 */
class RefundPartCompleteFragment : BaseFragment() {

    // ViewModel
    private val viewModel: RefundPartCompleteViewModel by lazy {
        // A missing or wrong-typed argument makes the cast throw on first access.
        arguments?.getSerializable(ARG_VIEW_MODEL) as RefundPartCompleteViewModel
    }

    // Listeners
    private var listener: OnRefundPartCompleteListener? = null

    // Views
    private var binding: FragmentRefundPartCompleteBinding? = null
    /**
     * Valid only while the view exists; binding is null outside onCreateView to onDestroyView.
     */
    private val b: FragmentRefundPartCompleteBinding get() = binding!!

    /**
     * Only a context that implements the listener is kept; otherwise every callback is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRefundPartCompleteListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRefundPartCompleteBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.completeDetailView.setViewModel(viewModel)
        b.productInfoView.setProductInfo(viewModel.productInfo)
        // Passes true as the second argument, where the confirm screen uses the default.
        b.trainInfoListView.setTrainInfoList(viewModel.trainInfoList, true)
        b.totalPriceView.setViewModel(viewModel)

        b.completeButton.setOnClickListener { listener?.onComplete() }
    }

    override fun onResume() {
        super.onResume()

        // NO_DRAWER with false as the third argument, which differs from the confirm screen's
        // NORMAL style.
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.completion), false)
        // The caption and the remaining reservation's schedule are passed again on every resume.
        listener?.onCaptionChanged(viewModel.caption)
        listener?.onSchedulesLoaded(viewModel.scheduleList)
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
        private const val ARG_VIEW_MODEL = "refund_part_complete_view_model"

        fun newInstance(viewModel: RefundPartCompleteViewModel): RefundPartCompleteFragment {
            return RefundPartCompleteFragment().apply {
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }

    /**
     * onCaptionChanged, used in onResume, comes from ToolbarSetItemListener.
     */
    interface OnRefundPartCompleteListener : ToolbarSetItemListener {
        fun onComplete()
        fun onSchedulesLoaded(schedules: List<Schedule>)
    }
}
