/*
 * Shows the addresses just registered and a close button. The view model comes from the arguments
 * under its class's simple name and is read lazily in onViewCreated. The adapter gets a mutable
 * copy of its mail address list, and the close button calls UnRegisterMailCompleteListener, held
 * from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnregisterMailCompleteBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.view.adapter.MailChangeCompleteAdapter
import jp.co.jalrelin.exreserve.viewmodel.mail.UnRegisterMailCompleteViewModel

/**
 * メールアドレス登録完了画面.
 */
class UnRegisterMailCompleteFragment : BaseFragment() {

    interface UnRegisterMailCompleteListener {

        fun onCloseRequested()
    }

    /**
     * Null when the host does not implement the interface or after onDetach, so a tap then does
     * nothing.
     */
    private var listener: UnRegisterMailCompleteListener? = null

    private var binding: FragmentUnregisterMailCompleteBinding? = null
    /**
     * Throws if read outside onCreateView to onDestroyView.
     */
    private val _binding: FragmentUnregisterMailCompleteBinding
        get() = binding!!

    private val viewModel: UnRegisterMailCompleteViewModel by lazy {
        arguments?.getSerializable(UnRegisterMailCompleteViewModel::class.java.simpleName) as UnRegisterMailCompleteViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnRegisterMailCompleteListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnregisterMailCompleteBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding.mailList.adapter =
            MailChangeCompleteAdapter(requireContext(), viewModel.mailAddressList.toMutableList(), true)
        _binding.closeButton.setOnClickListener { listener?.onCloseRequested() }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.unreach_mail_change_title))
    }

    companion object {

        /**
         * Arguments survive recreation, so the lazy property can read the view model again after a
         * restore.
         */
        fun newInstance(viewModel: UnRegisterMailCompleteViewModel): UnRegisterMailCompleteFragment {
            return UnRegisterMailCompleteFragment().apply {
                arguments = bundleOf(UnRegisterMailCompleteViewModel::class.java.simpleName to viewModel)
            }
        }
    }
}
