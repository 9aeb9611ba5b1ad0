/*
 * Shows a message passed as an argument in a custom layout inside a non-cancelable AlertDialog
 * with one close button. Closing notifies the parent fragment when it implements
 * DelayPopupDialogListener. The binding is created in onCreateDialog and released in
 * onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDialogDelayPopupBinding

class DelayPopupDialogFragment : DialogFragment() {

    interface DelayPopupDialogListener {
        fun onPopupConfirmed()
    }

    companion object {

        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun newInstance(msg: String): DelayPopupDialogFragment =
            DelayPopupDialogFragment().apply {
                arguments = bundleOf(ARG_MESSAGE to msg)
            }
    }

    /**
     * Read lazily on first use in onCreateDialog; the cast throws if the argument is missing.
     */
    private val message by lazy {
        arguments?.getSerializable(ARG_MESSAGE) as String
    }

    private var binding: FragmentDialogDelayPopupBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // With cancel turned off, back presses and outside taps leave the dialog open, so only the
        // close button dismisses it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ビューバインディング
        val inflater = requireActivity().layoutInflater
        binding = FragmentDialogDelayPopupBinding.inflate(inflater)

        binding!!.messageText.text = message

        return AlertDialog.Builder(
            requireActivity(),
            R.style.AlertDialogCustomThemeThatButtonColorIsDarkCerulean
        ).apply {
            setView(binding!!.root)
            setNegativeButton(R.string.close) { _, _ ->
                val listener = parentFragment
                if (listener is DelayPopupDialogListener) {
                    listener.onPopupConfirmed()
                }
            }
        }.create()
    }
}
