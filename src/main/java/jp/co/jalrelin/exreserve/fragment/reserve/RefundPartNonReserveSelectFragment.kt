/*
 * Lets the user pick how many adults and children to include in a partial refund. The view model
 * is read from the arguments in onCreate and holds a mutable selectedSeats list. The person-count
 * dialog rewrites that list, and the spinner label and confirm button are then refreshed from it.
 * On confirm, the list goes to the host listener, or, when every passenger is selected, a dialog
 * offers a return to the reservation detail. Views are looked up in onViewCreated, after the view
 * model is already set.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundPartNonReserveSelectBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showAlertDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchPersonDialogFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.view.PersonSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartSeatSelectViewModel

class RefundPartNonReserveSelectFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and cleared there so the fragment does not
     * hold on to a destroyed view hierarchy.
     */
    private var binding: FragmentRefundPartNonReserveSelectBinding? = null

    /**
     * Stays null unless the host implements the interface, and again after onDetach; every call
     * through it is skipped while null.
     */
    private var listener: OnRefundPartSeatSelectListener? = null
    private lateinit var viewModel: RefundPartSeatSelectViewModel

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only from view
     * callbacks.
     */
    private val checkNotNullBinding: FragmentRefundPartNonReserveSelectBinding
        get() = binding!!

    /**
     * Assigned in onViewCreated; updatePersonCounts and updateConfirmButtonState fail if they run
     * before that.
     */
    private lateinit var selectPersonSpinner: PersonSpinnerView
    private lateinit var confirmRefundButton: Button

    interface OnRefundPartSeatSelectListener : ToolbarSetItemListener {
        fun onPartSeatsSelected(seats: List<RefundIndividualInfo>)
        fun onBackToReservationDetail()
    }

    private fun notifyPartSeatsSelected() {
        listener?.onPartSeatsSelected(viewModel.selectedSeats)
    }

    private fun showPersonCountDialog() {
        // The tag check stops repeated spinner touches from stacking a second dialog while one is
        // already showing.
        if (parentFragmentManager.findFragmentByTag(TrainSearchPersonDialogFragment::class.java.simpleName) == null) {
            // Types 0 and 1 are counted separately, matching the types that updatePersonCounts
            // writes for adults and children.
            val selectedAdultCount = viewModel.selectedSeats.count { it.type == 0 }
            val selectedChildCount = viewModel.selectedSeats.count { it.type == 1 }

            // Passes the current selection, the view model's adult and child totals, and their
            // sum; the counts the user picks come back through updatePersonCounts.
            TrainSearchPersonDialogFragment.newInstance(
                TrainSearchPersonDialogFragment.TrainSearchPersonDialogInfo(
                    selectedAdultCount,
                    selectedChildCount,
                    viewModel.adultCount,
                    viewModel.childCount,
                    viewModel.adultCount + viewModel.childCount
                )
            ).apply {
                setOnCountSelectedListener { adults, children ->
                    updatePersonCounts(adults, children)
                }
            }.show(parentFragmentManager, TrainSearchPersonDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Rebuilds the whole list from the two counts rather than adjusting it, so earlier entries
     * never survive a new choice.
     */
    private fun updatePersonCounts(adultCount: Int, childCount: Int) {
        // 座席をクリアして再選択
        viewModel.selectedSeats.clear()

        // 大人を追加
        for (i in 1..adultCount) {
            // Adults are numbered from 1; an adult count of 0 gives an empty range and adds
            // nothing.
            viewModel.selectedSeats.add(RefundIndividualInfo(0, i, "", true))
        }

        // 子供を追加
        for (i in 0 until childCount) {
            // Children are numbered after all of the view model's adults, not after the selected
            // ones. With viewModel.adultCount 2, picking 1 adult and 2 children gives the numbers
            // 1, 3 and 4.
            viewModel.selectedSeats.add(
                RefundIndividualInfo(1, viewModel.adultCount + i + 1, "", true)
            )
        }

        // 人数表示を更新
        selectPersonSpinner.setCounts(adultCount.toString(), childCount.toString())
        updateConfirmButtonState()
    }

    private fun updateConfirmButtonState() {
        // Stays disabled while zero persons are selected, so confirm never sends an empty list.
        confirmRefundButton.isEnabled = viewModel.selectedSeats.isNotEmpty()
    }

    private fun onConfirmClicked(view: View) {
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_NEXT_REFUND_PART_NUMBER_OF_PERSON_ONLY.value
            )
        )

        // A selection covering totalCount is not passed on as a partial refund; instead a dialog
        // offers a return to the reservation detail.
        if (viewModel.selectedSeats.size == viewModel.totalCount) {
            showRefundConfirmDialog()
        } else {
            notifyPartSeatsSelected()
        }
    }

    private fun setupPersonSpinner() {
        val selectedAdultCount = viewModel.selectedSeats.count { it.type == 0 }
        val selectedChildCount = viewModel.selectedSeats.count { it.type == 1 }

        // 人数表示を設定
        selectPersonSpinner.setCounts(selectedAdultCount.toString(), selectedChildCount.toString())
        // 人数選択スピナータッチ時の処理
        selectPersonSpinner.setOnPersonSpinnerViewTouchListener { onPersonSpinnerTouched() }
    }

    private fun onPersonSpinnerTouched() {
        showPersonCountDialog()
    }

    /**
     * getSerializable(String) is deprecated on newer API levels, which this annotation silences.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the fragment to come from newInstance; without that argument the cast to a
        // non-null type throws.
        viewModel = arguments?.getSerializable(KEY_REFUND_PART_SEAT_SELECT_VIEW_MODEL) as RefundPartSeatSelectViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRefundPartNonReserveSelectBinding.inflate(inflater, container, false)
        return checkNotNullBinding.root
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.refund_part), false)
        // The caption is re-sent on every resume so the host toolbar matches this screen after
        // navigation back.
        listener?.onCaptionChanged(this.viewModel.caption)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectPersonSpinner = checkNotNullBinding.personSpinner
        confirmRefundButton = checkNotNullBinding.refundPartSeatSelectConfirmButton

        // 払い戻し確認ボタンに処理追加
        confirmRefundButton.setOnClickListener { onConfirmClicked(it) }

        // The spinner starts from the counts already in selectedSeats, so a recreated view keeps
        // the earlier choice.
        setupPersonSpinner()
        updateConfirmButtonState()
    }

    private fun showRefundConfirmDialog() {
        val message = getString(R.string.refund_part_dialog_message)
        showAlertDialog(
            message = message,
            positiveButtonTextId = R.string.back_to_reservation_detail,
            positiveAction = { _, _ ->
                onRefundConfirmed()
            },
            negativeButtonTextId = R.string.cancel
        )
    }

    /**
     * Reached only from the dialog's positive button.
     */
    private fun onRefundConfirmed() {
        // 確認ダイアログでOKを押した場合、予約詳細へ遷移
        listener?.onBackToReservationDetail()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is ignored and gets no callbacks.
        if (context is OnRefundPartSeatSelectListener) {
            listener = context
        }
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
        private const val KEY_REFUND_PART_SEAT_SELECT_VIEW_MODEL = "refund_part_seat_select_view_model"

        /**
         * Puts the view model in the arguments under the key that onCreate reads.
         */
        fun newInstance(viewModel: RefundPartSeatSelectViewModel): RefundPartNonReserveSelectFragment {
            return RefundPartNonReserveSelectFragment().apply {
                arguments = bundleOf(
                    KEY_REFUND_PART_SEAT_SELECT_VIEW_MODEL to viewModel
                )
            }
        }
    }

}
