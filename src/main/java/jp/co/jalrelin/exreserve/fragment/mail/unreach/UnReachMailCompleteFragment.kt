/*
 * Shows the completion screen after undeliverable addresses have been changed, listing the
 * selected addresses from a view model passed through the arguments. newInstance stores the view
 * model under its class's simple name, and the lazy property reads it back on first use in
 * onViewCreated. Buttons only forward to the host activity through UnReachMailCompleteListener,
 * which is held from onAttach to onDetach. The binding lives from onCreateView to onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unreach

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnreachMailCompleteBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.view.adapter.MailChangeCompleteAdapter
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailCompleteViewModel

/**
 * 不通メールの変更完了画面. While an address is still undeliverable the member can go back to the
 * delivery status.
 */
class UnReachMailCompleteFragment : BaseFragment() {

    interface UnReachMailCompleteListener {

        fun onCloseRequested()

        fun onUnReachStatusRequested()
    }

    /**
     * Null when the host does not implement the interface or after onDetach; the click handlers
     * use ?. so a tap then does nothing.
     */
    private var listener: UnReachMailCompleteListener? = null

    private var binding: FragmentUnreachMailCompleteBinding? = null
    /**
     * Throws if read outside onCreateView to onDestroyView, because binding is null there.
     */
    private val _binding: FragmentUnreachMailCompleteBinding
        get() = binding!!

    /**
     * Reads on first access with the key newInstance used; a missing argument makes the cast
     * throw.
     */
    private val viewModel: UnReachMailCompleteViewModel by lazy {
        arguments?.getSerializable(UnReachMailCompleteViewModel::class.java.simpleName) as UnReachMailCompleteViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnReachMailCompleteListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnreachMailCompleteBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding.mailList.adapter =
            MailChangeCompleteAdapter(requireContext(), viewModel.selectedMailAddressList.toMutableList(), true)
        _binding.closeButton.setOnClickListener { listener?.onCloseRequested() }
        _binding.statusButton.apply {
            // GONE rather than INVISIBLE, so the layout closes the gap when every address was
            // delivered.
            visibility = if (viewModel.hasUndelivered) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onUnReachStatusRequested() }
        }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.unreach_mail_change_title))
    }

    companion object {

        /**
         * Arguments are kept by the FragmentManager across recreation, so the view model is read
         * again from them after a restore.
         */
        fun newInstance(viewModel: UnReachMailCompleteViewModel): UnReachMailCompleteFragment {
            return UnReachMailCompleteFragment().apply {
                arguments = bundleOf(UnReachMailCompleteViewModel::class.java.simpleName to viewModel)
            }
        }
    }
}
