/*
 * Collects new mail addresses for a member who has none registered and hands them to the host. The
 * input-change view model comes from the arguments and is read lazily when onViewCreated fills the
 * input box. Tapping register hides the keyboard, blocks submission while any row is empty, and
 * otherwise passes the box's items to UnRegisterMailInputListener, held from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnregisterMailInputBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import jp.co.jalrelin.exreserve.util.CustomerModelUtil
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailChangeViewModel

/**
 * メールアドレス登録画面(未登録のとき). Rows as on the unreachable-mail change screen.
 */
class UnRegisterMailInputFragment : BaseFragment() {

    interface UnRegisterMailInputListener {

        fun onUnRegisterMailInputSubmitted(items: List<MailInputItem>)
    }

    /**
     * Null when the host does not implement the interface or after onDetach; a valid submission is
     * then dropped.
     */
    private var listener: UnRegisterMailInputListener? = null

    private var binding: FragmentUnregisterMailInputBinding? = null
    /**
     * Throws outside onCreateView to onDestroyView, because binding is null there.
     */
    private val _binding: FragmentUnregisterMailInputBinding
        get() = binding!!

    private val viewModel: UnReachMailChangeViewModel by lazy {
        arguments?.getSerializable(UnReachMailChangeViewModel::class.java.simpleName) as UnReachMailChangeViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnRegisterMailInputListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnregisterMailInputBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding.messageText.text = getString(R.string.unregister_mail_input_message)
        // A null item list becomes an empty one. The flag is true only when the app is not in
        // overseas mode and hasListedPrefix is false for the customer model; either condition
        // alone makes it false.
        _binding.mailInputBox.setItems(
            viewModel.getMailInputItems().orEmpty(),
            !isOverseasMode() && !CustomerModelUtil.hasListedPrefix(viewModel.getCustomerModel())
        )
        _binding.registerButton.setOnClickListener { submitMailInput() }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.unreach_mail_change_title))
    }

    /**
     * Reads the input box through the binding, so it must only run while the view exists, as it
     * does from the click handler.
     */
    private fun submitMailInput() {
        activity?.hideSoftwareKeyboard()

        // 空文字チェック
        if (_binding.mailInputBox.hasEmptyMailInput()) {
            // Returns after the dialog so nothing is submitted while a row is empty.
            showMessageDialog(getString(R.string.unreach_mail_empty_address_error_message))
            return
        }
        // The items are read from the box at tap time, so they reflect what is typed now.
        listener?.onUnRegisterMailInputSubmitted(_binding.mailInputBox.mailInputItems)
    }

    companion object {

        fun newInstance(viewModel: UnReachMailChangeViewModel): UnRegisterMailInputFragment {
            return UnRegisterMailInputFragment().apply {
                arguments = bundleOf(UnReachMailChangeViewModel::class.java.simpleName to viewModel)
            }
        }
    }
}
