/*
 * Shows a tutorial dialog, built from a layout, that only its close button can dismiss. showOnce
 * skips showing it when a fragment with the same tag is already in the manager.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.jalrelin.exreserve.R

class TransitChangeTutorialDialogFragment: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_dialog_transit_tutorial, null)
        // Set on the fragment so that back presses and touches outside the dialog do not dismiss
        // it; only the close button does.
        isCancelable = false

        return AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustomThemeThatButtonColorIsDarkCerulean)
                .setView(view)
                .setNegativeButton(R.string.close, null)
                .create()
    }

    fun showOnce(manager: FragmentManager) {
        // The tag is the same string passed to show below, so this finds any instance an earlier
        // showOnce call added, whichever object made the call.
        if (manager.findFragmentByTag("TransitChangeTutorialDialogFragment") != null) return
        super.show(manager, "TransitChangeTutorialDialogFragment")
    }

    companion object {
        fun newInstance(): TransitChangeTutorialDialogFragment = TransitChangeTutorialDialogFragment()
    }
}
