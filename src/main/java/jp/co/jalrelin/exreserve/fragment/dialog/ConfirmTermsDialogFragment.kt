/*
 * Shows a terms-of-use notice that only its OK button can close, while show keeps a second copy
 * from being added under the same tag.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.jalrelin.exreserve.R

/**
 * 利用規約の同意を促す通知
 */
class ConfirmTermsDialogFragment : DialogFragment() {

    companion object {

        fun newInstance(): ConfirmTermsDialogFragment {
            return ConfirmTermsDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
                .apply {
                    setMessage(getString(R.string.terms_and_conditions_alert_message))
                    // A null click listener means OK just closes the dialog without any callback.
                    setPositiveButton(R.string.ok, null)
                    setCancelable(false)
                }
        val dialog = builder.create()
        // Setting the fragment flag as well as the builder flag keeps back presses from closing
        // the notice.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("ConfirmTermsDialogFragment") == null) {
            show(fragmentManager, "ConfirmTermsDialogFragment")
        }
    }
}
