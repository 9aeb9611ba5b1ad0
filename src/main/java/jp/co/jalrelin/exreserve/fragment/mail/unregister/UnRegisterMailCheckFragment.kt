/*
 * Tells the member that no mail address is registered and offers to register now or later. The
 * description view model arrives through the arguments under its class's simple name and is read
 * lazily in onViewCreated. The description and caution texts follow the same rules as on the
 * undeliverable-mail screen, while both buttons are always visible and only forward to
 * UnRegisterMailCheckListener, which is held from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnregisterMailCheckBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailDescriptionViewModel

/**
 * メールアドレス未登録の確認画面. The member registers an address now or later.
 */
class UnRegisterMailCheckFragment : BaseFragment() {

    interface UnRegisterMailCheckListener {

        fun onUnRegisterMailCheckRequested()

        fun onSkipRequested()
    }

    /**
     * Null if the host does not implement the interface or after onDetach; taps are then ignored.
     */
    private var listener: UnRegisterMailCheckListener? = null

    private var binding: FragmentUnregisterMailCheckBinding? = null
    /**
     * Throws when read outside onCreateView to onDestroyView.
     */
    private val _binding: FragmentUnregisterMailCheckBinding
        get() = binding!!

    private val viewModel: UnReachMailDescriptionViewModel by lazy {
        arguments?.getSerializable(UnReachMailDescriptionViewModel::class.java.simpleName) as UnReachMailDescriptionViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnRegisterMailCheckListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnregisterMailCheckBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding.descriptionText.text = viewModel.getDescription()
        _binding.appendCautionText.apply {
            text = viewModel.getAppendCaution()
            // Hidden when the caution text is empty, so no blank gap remains.
            visibility = if (viewModel.getAppendCaution().isNotEmpty()) View.VISIBLE else View.GONE
            // Only the emphasized case recolors; otherwise the layout's color is kept.
            if (viewModel.isCautionEmphasized()) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.rosso_corsa))
            }
        }
        // Unlike the undeliverable-mail screen, neither button's visibility depends on the view
        // model.
        _binding.registerButton.setOnClickListener { listener?.onUnRegisterMailCheckRequested() }
        _binding.registerLaterButton.setOnClickListener { listener?.onSkipRequested() }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.notice))
    }

    companion object {

        /**
         * The key must match the lazy reader above, or the cast throws on first access.
         */
        fun newInstance(viewModel: UnReachMailDescriptionViewModel): UnRegisterMailCheckFragment {
            return UnRegisterMailCheckFragment().apply {
                arguments = bundleOf(UnReachMailDescriptionViewModel::class.java.simpleName to viewModel)
            }
        }
    }
}
