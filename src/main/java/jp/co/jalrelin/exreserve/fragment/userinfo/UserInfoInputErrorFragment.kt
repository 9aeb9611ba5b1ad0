/*
 * Shows the errors the server reported for the member information form, one row per field.
 * newInstance puts the view model into the arguments bundle. On first use, in onViewCreated, the
 * view model is read from that bundle and kept. Each field's message then goes to showError, which
 * fills the row's text and hides the row when there is no message. The binding is set only between
 * onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUserInfoInputErrorBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoInputErrorValidationViewModel

/**
 * 会員情報入力不備確認画面. Only the items the server reported are shown.
 */
class UserInfoInputErrorFragment : BaseFragment() {

    private var binding: FragmentUserInfoInputErrorBinding? = null
    /**
     * Non-null access to the binding; it throws if used before onCreateView or after
     * onDestroyView.
     */
    private val b: FragmentUserInfoInputErrorBinding get() = binding!!

    private val viewModel: UserInfoInputErrorValidationViewModel by lazy {
        // Reads the object that newInstance stored under ARG_VIEW_MODEL; lazy reads it only once,
        // on first access.
        arguments?.getSerializable(ARG_VIEW_MODEL) as UserInfoInputErrorValidationViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserInfoInputErrorBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding when the view goes, so the fragment, which can outlive its view, holds
        // no destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar shows this title each time the fragment returns to
        // the foreground.
        setupToolbarTitle(getString(R.string.user_info_input_error_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header reuses the toolbar title string rather than a message of its own.
        b.headerNoticeMessage.text = getString(R.string.user_info_input_error_title)
        showError(b.userInfoInputErrorName, b.userInfoInputErrorNameArea, viewModel.name)
        showError(b.userInfoInputErrorNameKana, b.userInfoInputErrorNameKanaArea, viewModel.nameKana)
        showError(b.userInfoInputErrorDateOfBirth, b.userInfoInputErrorDateOfBirthArea, viewModel.dateOfBirth)
        showError(b.userInfoInputErrorZipCode, b.userInfoInputErrorZipCodeArea, viewModel.zipCode)
        showError(b.userInfoInputErrorAddress, b.userInfoInputErrorAddressArea, viewModel.address)
        showError(b.userInfoInputErrorCity, b.userInfoInputErrorCityArea, viewModel.city)
        showError(b.userInfoInputErrorPhoneNumber, b.userInfoInputErrorPhoneNumberArea, viewModel.phoneNumber)
        showError(b.userInfoInputErrorEmailAddress1, b.userInfoInputErrorEmailAddress1Area, viewModel.emailAddress1)
        showError(b.userInfoInputErrorEmailAddress2, b.userInfoInputErrorEmailAddress2Area, viewModel.emailAddress2)
        showError(b.userInfoInputErrorEmailAddress3, b.userInfoInputErrorEmailAddress3Area, viewModel.emailAddress3)
        showError(b.userInfoInputErrorIcCardInformation, b.userInfoInputErrorIcCardInformationArea, viewModel.icCardInformation)
        showError(b.userInfoInputErrorLoginPassword, b.userInfoInputErrorLoginPasswordArea, viewModel.loginPassword)
        showError(b.userInfoInputErrorLoginPasswordCheck, b.userInfoInputErrorLoginPasswordCheckArea, viewModel.loginPasswordCheck)
        showError(b.userInfoInputErrorOnetimePassword, b.userInfoInputErrorOnetimePasswordArea, viewModel.onetimePassword)
    }

    /**
     * An item without a message hides its whole area.
     */
    private fun showError(textView: TextView, area: LinearLayout, message: String?) {
        textView.text = message
        // GONE removes the row from the layout, so the shown rows close up. For example, null or
        // "" gives GONE, and "x" gives VISIBLE.
        area.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val ARG_VIEW_MODEL = "arg_view_model"

        fun newInstance(viewModel: UserInfoInputErrorValidationViewModel) = UserInfoInputErrorFragment().apply {
            // The key must match the one the lazy viewModel reads, or the view model is not found.
            arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
        }
    }
}
