/*
 * Shows a fixed description layout in a non-cancelable AlertDialog whose only button closes it and
 * tells the host context, if it implements NotificationDescriptionDialogListener, that the
 * description was closed. showDialog looks up a fixed tag before showing to avoid stacking a
 * second copy.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.jalrelin.exreserve.R

class NotificationDescriptionDialogFragment : DialogFragment() {

    interface NotificationDescriptionDialogListener {
        fun onDescriptionClosed()
    }

    private var listener: NotificationDescriptionDialogListener? = null

    companion object {
        fun newInstance(): NotificationDescriptionDialogFragment {
            return NotificationDescriptionDialogFragment()
        }
    }

    /**
     *　同じタグのダイアログが既に追加されていれば表示しない。
     */
    fun showDialog(manager: FragmentManager) {
        // A fragment already registered under this tag in the same manager blocks the show, so
        // repeated calls display one dialog.
        if (manager.findFragmentByTag("NotificationDescriptionDialogFragment") == null)
            show(manager, "NotificationDescriptionDialogFragment")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host context implementing the listener is kept; otherwise closing the dialog
        // notifies no one.
        if (context is NotificationDescriptionDialogListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so back presses and outside taps cannot dismiss it; the close button is
        // the only way out.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(
            R.layout.fragment_dialog_notification_description,
            null
        )
        return AlertDialog.Builder(requireActivity()).apply {
            setView(view)
            setNegativeButton(R.string.close) { _, _ ->
                listener?.onDescriptionClosed()
            }
        }.create()
    }
}
