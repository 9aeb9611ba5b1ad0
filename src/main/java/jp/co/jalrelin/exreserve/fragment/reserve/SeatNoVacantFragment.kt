/*
 * Shows a no-vacant-seat notice whose buttons let the user reselect products, reselect the train,
 * take a non-reserved seat, open a seat notice or close. Each choice is forwarded to the host
 * through OnSeatNoVacantListener. newInstance puts a serializable SeatNoVacantViewModel into the
 * arguments, and the lazy viewModel reads it on first use. onViewCreated wires each button, sets
 * its visibility from one view-model flag and fills the notice message view. Three of the actions
 * log an analytics select_content event before notifying the listener, while close and seat notice
 * only notify.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentSeatNoVacantBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatNoVacantViewModel

class SeatNoVacantFragment : BaseFragment() {
    interface OnSeatNoVacantListener : ToolbarSetItemListener {
        fun onReselectProducts()

        fun onReselectTrain()

        fun onSelectNonReservedSeat()

        fun onSeatNoticeRequested()

        fun onClose()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: FragmentSeatNoVacantBinding? = null

    /**
     * Stays null unless the host activity implements the interface, in which case taps still log
     * analytics but reach no handler.
     */
    private var listener: OnSeatNoVacantListener? = null

    private fun getBinding() = binding!!

    private fun notifyClose() {
        listener?.onClose()
    }

    private fun reselectProducts() {
        // content_type tells which button was pressed; the event is logged even when no listener
        // is attached.
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RESELECT_PRODUCTS.value))

        listener?.onReselectProducts()
    }

    private fun reselectTrain() {
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RESELECT_TRAIN.value))

        listener?.onReselectTrain()
    }

    private fun selectNonReservedSeat() {
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SELECT_NON_RESERVED_SEAT.value))

        listener?.onSelectNonReservedSeat()
    }

    private fun onCloseClick(view: View) {
        notifyClose()
    }

    private fun onReselectProductsClick(view: View) {
        reselectProducts()
    }

    private fun onReselectTrainClick(view: View) {
        reselectTrain()
    }

    private fun onNonReservedSeatClick(view: View) {
        selectNonReservedSeat()
    }

    private fun onSeatNoticeClick(view: View) {
        openSeatNotice()
    }

    private fun openSeatNotice() {
        listener?.onSeatNoticeRequested()
    }

    /**
     * Read once on first access and cached afterwards. The arguments must already hold the model
     * by then, or casting null throws. onViewCreated and onResume both depend on it.
     */
    private val viewModel: SeatNoVacantViewModel
            by lazy {
                loadViewModel()
            }

    private fun loadViewModel(): SeatNoVacantViewModel =
        arguments?.getSerializable(PARAM_VIEW_MODEL) as SeatNoVacantViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnSeatNoVacantListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSeatNoVacantBinding.inflate(inflater, container, false)

        return getBinding()
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.notice))

        // Hands the model's caption to the host on every resume, after the action bar is set up
        // without a drawer.
        listener?.onCaptionChanged(viewModel.caption)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        getBinding()
            .nonReservedSeatButton
            .apply {
                setOnClickListener { onNonReservedSeatClick(it) }
                // Each button below follows one model flag: visible when the flag is true, GONE
                // (taking no space) when false.
                visibility = if (viewModel.showBanner) View.VISIBLE else View.GONE
            }

        getBinding()
            .reselectProductsButton
            .apply {
                setOnClickListener { onReselectProductsClick(it) }
                visibility = if (viewModel.showFooter) View.VISIBLE else View.GONE
            }

        getBinding()
            .reselectTrainButton
            .apply {
                setOnClickListener { onReselectTrainClick(it) }
                visibility = if (viewModel.showTable) View.VISIBLE else View.GONE
            }

        getBinding()
            .closeButton
            .apply {
                setOnClickListener { onCloseClick(it) }
                visibility = if (viewModel.showHint) View.VISIBLE else View.GONE
            }

        getBinding()
            .seatNoticeButton
            .apply {
                setOnClickListener { onSeatNoticeClick(it) }
                visibility = if (viewModel.showDetails) View.VISIBLE else View.GONE
            }

        getBinding()
            .noticeMessageView
            .apply {
                // Title and detail text both come from the model's message objects through
                // getText.
                text = viewModel.titleMessage.getText()
                detailText = viewModel.bodyMessage.getText()
            }
    }

    companion object {
        private const val PARAM_VIEW_MODEL = "seat_no_vacant_view_model"

        fun newInstance(viewModel: SeatNoVacantViewModel) =
            SeatNoVacantFragment()
                .apply {
                    // Uses the same key that loadViewModel reads back.
                    arguments = bundleOf(PARAM_VIEW_MODEL to viewModel)
                }
    }
}
