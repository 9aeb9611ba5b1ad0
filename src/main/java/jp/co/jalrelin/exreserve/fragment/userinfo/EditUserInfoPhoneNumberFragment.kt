/*
 * Collects a phone number and sends it to the host on register. newInstance stores a prefilled
 * number and a flag in the arguments; onViewCreated copies the number into the field only on first
 * creation, and the register button hides the keyboard, reads the field and calls one of the two
 * EditUserInfoPhoneNumberListener methods depending on that flag. The binding lives from
 * onCreateView to onDestroyView, the listener from onAttach to onDetach, and both are cleared when
 * those spans end.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentEditUserInfoPhoneNumberBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

/**
 * 電話番号登録画面. Shown when the server asks for a phone number before the member information.
 */
class EditUserInfoPhoneNumberFragment : BaseFragment() {

    private var binding: FragmentEditUserInfoPhoneNumberBinding? = null

    /**
     * Throws when read outside the view's lifetime, since binding is null then.
     */
    private val requireBinding get() = binding!!

    /**
     * Both methods receive the field's text unchanged; which one runs depends only on the flag
     * given to newInstance.
     */
    interface EditUserInfoPhoneNumberListener {
        fun onRegisterUserInfoPhoneNumber(phoneNumber: String)
        fun onRegisterUserInfoPhoneNumberViaSomeMailsUndelivered(phoneNumber: String)
    }

    private var listener: EditUserInfoPhoneNumberListener? = null

    companion object {
        private const val ARG_PHONE_NUMBER = "ARG_PHONE_NUMBER"
        private const val ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED = "ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED"

        /**
         * phoneNumber may be null, in which case getString returns null and the field starts
         * empty.
         */
        fun newInstance(phoneNumber: String?, transitionsViaSomeMailsUndelivered: Boolean): EditUserInfoPhoneNumberFragment {
            return EditUserInfoPhoneNumberFragment().apply {
                arguments = bundleOf(
                    ARG_PHONE_NUMBER to phoneNumber,
                    ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED to transitionsViaSomeMailsUndelivered
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is EditUserInfoPhoneNumberListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditUserInfoPhoneNumberBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on first creation; afterwards the field keeps what the user typed.
        if (savedInstanceState == null) {
            requireBinding.phoneNumberLayout.phoneText.setText(arguments?.getString(ARG_PHONE_NUMBER))
        }

        requireBinding.registerButton.setOnClickListener {
            activity?.hideSoftwareKeyboard()
            // The text is taken exactly as typed, with no trimming or checks here.
            val phoneNumber = requireBinding.phoneNumberLayout.phoneText.text.toString()
            // Comparing with true sends both a false flag and missing arguments to the normal
            // registration method.
            if (arguments?.getBoolean(ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED) == true) {
                listener?.onRegisterUserInfoPhoneNumberViaSomeMailsUndelivered(phoneNumber)
            } else {
                listener?.onRegisterUserInfoPhoneNumber(phoneNumber)
            }
        }

        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.user_info_edit_title))
    }
}
