/*
 * Lets the user edit the mail addresses supplied by a UnReachMailChangeViewModel and returns the
 * edited list to the host activity. The view model travels in the fragment arguments under the
 * fragment's simple class name, so instances must come from newInstance. onCreate reads the view
 * model back, and onViewCreated loads its items into a MailInputBoxView. The change button rejects
 * blank input with a dialog; otherwise the view model turns the box's items into MailAddressInfo
 * objects for onMailChanged. The cancel button only calls onCancelRequested, and host callbacks
 * are skipped when the activity does not implement UnReachMailChangeListener.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unreach

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnreachMailChangeBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.util.CustomerModelUtil
import jp.co.jalrelin.exreserve.view.mail.MailInputBoxView
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailChangeViewModel

/**
 * 到達不能メールの配信先を変更するためのフラグメント
 */
class UnReachMailChangeFragment : BaseFragment() {

    private lateinit var viewModel: UnReachMailChangeViewModel
    private lateinit var mailInputBoxView: MailInputBoxView
    private var textView: TextView? = null

    private var listener: UnReachMailChangeListener? = null

    private var binding: FragmentUnreachMailChangeBinding? = null
    private val _binding: FragmentUnreachMailChangeBinding
        get() = binding!!

    interface UnReachMailChangeListener {

        fun onMailChanged(mailAddresses: List<MailAddressInfo>)

        fun onCancelRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnReachMailChangeListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        // If the arguments are missing, or hold no value of this type under this key, the cast
        // throws. The fragment therefore cannot start unless it was created through newInstance.
        viewModel = arguments?.getSerializable(UnReachMailChangeFragment::class.java.simpleName) as UnReachMailChangeViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnreachMailChangeBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mailInputBoxView = _binding.mailInputBox
        textView = _binding.messageText

        viewModel.also {
            // A null item list is treated the same as an empty one.
            val mailInputItems = it.getMailInputItems().orEmpty()
            if (mailInputItems.isNotEmpty()) {
                // Check boxes are enabled only outside overseas mode and only when hasListedPrefix
                // returns false for the customer model. The same flag is computed in both
                // branches.
                mailInputBoxView.setItems(
                    mailInputItems,
                    !isOverseasMode() && !CustomerModelUtil.hasListedPrefix(it.getCustomerModel())
                )
            } else {
                // With no items, only the check box enabled state is applied to the box.
                mailInputBoxView.setItemCheckBoxEnable(!isOverseasMode() && !CustomerModelUtil.hasListedPrefix(it.getCustomerModel()))
            }
        }

        _binding.changeButton.setOnClickListener {
            submitMailChange()
        }

        // hideKeyboard returns false, so the touch is not consumed and the layout's normal touch
        // handling continues.
        _binding.contentLayout.setOnTouchListener { _, _ ->
            hideKeyboard()
        }

        _binding.cancelButton.setOnClickListener {
            listener?.onCancelRequested()
        }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.unreach_mail_change_title))
    }

    /**
     * キーボードを閉じる
     */
    private fun hideKeyboard(): Boolean {
        activity?.let { it.hideSoftwareKeyboard() }
        return false
    }

    /**
     * メールアドレスを変更する
     */
    private fun submitMailChange() {
        activity?.let { it.hideSoftwareKeyboard() }

        // 空文字チェック
        if (mailInputBoxView.hasEmptyMailInput()) {
            val errorMessage = getString(R.string.unreach_mail_empty_address_error_message)
            showMessageDialog(errorMessage)
            return
        }

        // UI → Model、完了通知
        listener?.onMailChanged(
            viewModel.createMailAddressInfoList(
                mailInputBoxView.mailInputItems
            )
        )
    }

    companion object {

        fun newInstance(viewModel: UnReachMailChangeViewModel): UnReachMailChangeFragment {
            return UnReachMailChangeFragment().apply {
                // This key must match the one onCreate reads. The view model is stored as a
                // Serializable argument.
                arguments = bundleOf(
                    UnReachMailChangeFragment::class.java.simpleName to viewModel
                )
            }
        }
    }
}
