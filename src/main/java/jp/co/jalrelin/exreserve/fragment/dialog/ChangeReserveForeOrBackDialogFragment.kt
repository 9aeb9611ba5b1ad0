/*
 * Lists forward and return legs plus a Cancel button, and reports the leg the user taps to the
 * host activity. Tapping an item maps its index to a ReserveTicketType, asks the
 * ReserveTempHoldingViewModel from the arguments whether that leg is selectable, and calls either
 * onForeOrBackChosen or onSelectionRejected. The Cancel button and the back press both reach
 * onCancel, so onDialogCancelled is reported from that one place. The listener is set in onAttach
 * only if the activity implements it, and is cleared in onDestroyView so later callbacks are
 * dropped.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.trello.rxlifecycle4.components.support.RxDialogFragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveTempHoldingViewModel

/**
 * 往路と復路のどちらを予約するかを選択させるダイアログ
 */
class ChangeReserveForeOrBackDialogFragment : RxDialogFragment() {

    companion object {

        private const val ARG_VIEW_MODEL =
                "arg_temp_holding_view_model"

        /**
         * The view model is put in the bundle as a Serializable and read back by the lazy
         * viewModel property with the same key.
         */
        fun newInstance(viewModel: ReserveTempHoldingViewModel)
                : ChangeReserveForeOrBackDialogFragment {
            return ChangeReserveForeOrBackDialogFragment().apply {
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }

    private var listener: OnSelectForeOrBackListener? = null

    private val viewModel: ReserveTempHoldingViewModel by lazy {
        // Throws on first access if the arguments or the view model entry are missing, since null
        // cannot be cast to the non-null type.
        arguments?.getSerializable(ARG_VIEW_MODEL) as ReserveTempHoldingViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSelectForeOrBackListener){
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
                .setItems(resources.getStringArray(R.array.fore_or_back_dialog), this::onForeOrBackItemClicked)
                .setNegativeButton(R.string.cancel, this::onCancelButtonClicked)
                .create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun onForeOrBackItemClicked(dialogInterface: DialogInterface, which: Int){
        // Index 0 is the forward leg and every other index the return leg, so the item order in
        // R.array.fore_or_back_dialog must be forward first.
        val selected: ReserveTicketType =
                if (which == 0) ReserveTicketType.ROUND_TRIP_FORWARD
                else ReserveTicketType.ROUND_TRIP_BACKWARD

        // The listener gets exactly one of the two outcomes per tap; with no listener attached the
        // tap has no effect beyond the dialog closing.
        when (viewModel.isSelectable(selected)) {
            true -> listener?.onForeOrBackChosen(selected)
            false -> listener?.onSelectionRejected()
        }
    }

    private fun onCancelButtonClicked(dialogInterface: DialogInterface, which: Int) {
        // Calling cancel() rather than dismiss() routes through onCancel, so the Cancel button and
        // the back press share one callback.
        dialogInterface.cancel()
    }

    interface OnSelectForeOrBackListener{
        fun onForeOrBackChosen(type: ReserveTicketType)
        fun onSelectionRejected()
        fun onDialogCancelled()
    }
}
