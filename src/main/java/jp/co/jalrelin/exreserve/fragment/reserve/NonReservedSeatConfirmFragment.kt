/*
 * Confirmation screen shown before continuing a non-reserved seat reservation. Its header and
 * optional detail text come from a serialized view model passed in the arguments. The host
 * activity receives callbacks only if it implements OnNonReservedSeatConfirmationListener.
 * onAttach stores the host as listener, and onDetach clears it. On each resume the action bar is
 * restyled and onRefresh is sent. The continue button forwards to onConfirm.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentNonReservedSeatConfirmationBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.reserve.NonReservedSeatConfirmViewModel

class NonReservedSeatConfirmFragment : BaseFragment() {

    /**
     * The view model is read lazily on first use, which happens in onViewCreated. The cast throws
     * if the arguments or the entry are missing.
     */
    private val viewModel: NonReservedSeatConfirmViewModel by lazy { readViewModel() }

    private var listener: OnNonReservedSeatConfirmationListener? = null

    private var binding: FragmentNonReservedSeatConfirmationBinding? = null
    private val b: FragmentNonReservedSeatConfirmationBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentNonReservedSeatConfirmationBinding.inflate(inflater, container, false)

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the host does not implement the interface, listener stays null, and onRefresh and
        // onConfirm are silently skipped.
        if (context is OnNonReservedSeatConfirmationListener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.notice),
            false
        )
        // onRefresh is not declared in OnNonReservedSeatConfirmationListener itself, so it comes
        // from ToolbarSetItemListener. It is called on every resume.
        listener?.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.continueReservationButton.setOnClickListener { onConfirmClicked(it) }

        // message and its text may be null. In that case detailText is not assigned and keeps
        // whatever the view already holds.
        val message = viewModel.message?.getText()
        b.messageView.apply {
            // Inside apply, text and detailText belong to messageView, while getString resolves to
            // the fragment.
            text = getString(R.string.non_reserved_seat_confirmation_header)
            message?.let { detailText = it }
        }
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    companion object {

        private const val ARG_VIEW_MODEL = "arg_view_model"

        /**
         * The view model is stored in the Bundle and read back with getSerializable, so it must be
         * Serializable.
         */
        fun newInstance(viewModel: NonReservedSeatConfirmViewModel) =
            NonReservedSeatConfirmFragment().apply {
                arguments = bundleOf(
                    ARG_VIEW_MODEL to viewModel
                )
            }

        private fun NonReservedSeatConfirmFragment.readViewModel() =
            arguments?.getSerializable(ARG_VIEW_MODEL) as NonReservedSeatConfirmViewModel

        /**
         * The click only forwards to the host; the fragment itself does no navigation.
         */
        private fun NonReservedSeatConfirmFragment.onConfirmClicked(view: View) {
            listener?.onConfirm()
        }
    }

    interface OnNonReservedSeatConfirmationListener : ToolbarSetItemListener {

        fun onConfirm()

    }
}
