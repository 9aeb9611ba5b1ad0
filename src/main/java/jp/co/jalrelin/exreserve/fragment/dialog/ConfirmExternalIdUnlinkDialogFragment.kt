/*
 * Asks the user to confirm unlinking an external ID, showing a message the caller supplies. OK
 * reports onUnlinkConfirmed; Cancel calls cancel(), which reaches onCancel and reports
 * onUnlinkCancelled. Because the dialog is not cancelable, a back press or outside tap cannot
 * trigger either callback. The listener is the host activity if it implements
 * UnlinkingConfirmationListener, and it is cleared when the view is destroyed.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import jp.co.jalrelin.exreserve.R

class ConfirmExternalIdUnlinkDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_DIALOG_MESSAGE = "ARG_DIALOG_MESSAGE"

        fun newInstance(
            dialogMessage: String
        ): ConfirmExternalIdUnlinkDialogFragment {
            return ConfirmExternalIdUnlinkDialogFragment().apply {
                arguments = bundleOf(ARG_DIALOG_MESSAGE to dialogMessage)
            }
        }
    }

    interface UnlinkingConfirmationListener {
        fun onUnlinkConfirmed()
        fun onUnlinkCancelled()
    }

    private var listener: UnlinkingConfirmationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let {
            if (it is UnlinkingConfirmationListener) {
                listener = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onUnlinkCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancelling off, onCancel fires only through the Cancel button's explicit cancel(),
        // never from a back press.
        isCancelable = false
        // A missing argument gives a null message, and the dialog then shows only its title and
        // buttons.
        val message = arguments?.getString(ARG_DIALOG_MESSAGE)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.reserve_confirmation_reserve_warning_seat_title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, this::onPositiveButtonClicked)
            .setNegativeButton(R.string.cancel, this::onNegativeButtonClicked)
            .create()
    }

    private fun onPositiveButtonClicked(dialogInterface: DialogInterface, which: Int) {
        listener?.onUnlinkConfirmed()
    }

    private fun onNegativeButtonClicked(dialogInterface: DialogInterface, which: Int) {
        // Routing through cancel() lets onCancel deliver onUnlinkCancelled.
        dialogInterface.cancel()
    }
}
