/*
 * Collects a new password and its confirmation, checks them, and hands the result to the host
 * activity. onAttach keeps the host as listener if it implements OnInputPasswordListener, and
 * onViewCreated binds the views and wires the button to submit. submit checks the input in a fixed
 * order and shows the first failing message; on success it either reports a fix directly or logs
 * an analytics event chosen by credential type and then confirms. The fix flag and credential type
 * come from the arguments set in newInstance and are read lazily on first use.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassReminderRegisterBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.InputtedPassword
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.view.input.PasswordInputView

class RegisterInputPasswordFragment : DetectPopBackStackFragment() {

    /**
     * Assigned in onViewCreated; submit reads it, which is safe only because the button that
     * triggers submit exists only after that point.
     */
    private lateinit var passwordInputView: PasswordInputView

    private var scrollView: ScrollView? = null
    private var registerButton: Button? = null

    /**
     * Set only when the host implements OnInputPasswordListener; otherwise it stays null and a
     * valid submit ends silently.
     */
    private var listener: OnInputPasswordListener? = null
    private var _binding: FragmentPassReminderRegisterBinding? = null
    /**
     * Read once, on first access, from the arguments; a missing bundle or key gives false.
     */
    private val isForFix: Boolean by lazy { readForFix(this) }
    private val credentialType: CredentialType by lazy { readCredentialType(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPassReminderRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requestFocus()

        // The same call is repeated in onPopBackStack so the title comes back when this screen
        // shows again.
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.register_input_password_title)
        )

        binding.apply {
            passwordInputView = viewPasswordInput
            registerButton = passReminderRegisterButton.apply {

                // In fix mode the button reads "completion", since onPasswordInputted ends the
                // step; otherwise it reads "next".
                setText(if (isForFix) R.string.completion else R.string.next)
                setOnClickListener(::onNextClick)
            }

            scrollView = passReminderScrollView.apply {

                setOnTouchListener(::onScrollTouch)
            }
        }
    }

    /**
     * Reapplies the action bar exactly as onViewCreated set it.
     */
    override fun onPopBackStack() {

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.register_input_password_title)
        )
    }

    private fun submit() {

        // Hides the keyboard first so it does not sit over the message dialog or the next screen.
        activity?.also { it.hideSoftwareKeyboard() }

        val password = InputtedPassword(
            value = passwordInputView.getNewPasswordText(),
            confirm = passwordInputView.getConfirmText()
        )

        // Only the first failing check shows a dialog. For example, a filled but short and
        // mismatched pair shows only the length message, and the match check runs only once both
        // length checks pass.
        when {

            password.isFilled().not() -> getString(R.string.register_input_user_info_required_message).also {

                showMessageDialog(it)
            }

            password.isLongEnough().not() -> getString(R.string.register_input_passsword_not_enough_length_message).also {

                showMessageDialog(it)
            }

            password.matches().not() -> getString(R.string.register_input_password_not_matched_message).also {

                showMessageDialog(it)
            }

            else -> {

                when {

                    // Fix mode skips analytics and reports the password through onPasswordInputted
                    // instead of onPasswordConfirmed.
                    isForFix -> listener?.onPasswordInputted(password)

                    else -> {

                        when (credentialType) {

                            // EXPRESS_RESERVE and J_WEST log the same event with the same
                            // expressReserveId item id.
                            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> AnalyticsConstants.TOUCH_NEXT_INPUT_PASSWORD.apply {

                                logAnalyticsEvent(
                                    "select_content",
                                    bundleOf(
                                        "content_type" to value,
                                        "item_id" to itemId!!.expressReserveId
                                    )
                                )
                            }

                            CredentialType.SMART_EX -> AnalyticsConstants.TOUCH_NEXT_INPUT_PASSWORD.apply {

                                // SMART_EX reports one of two item ids
                                val isAlternate = isOverseasMode()

                                logAnalyticsEvent(
                                    "select_content",
                                    bundleOf(
                                        "content_type" to value,
                                        "item_id" to when (isAlternate) {
                                            // Overseas mode picks foreignId; otherwise smartExId
                                            // is sent.
                                            true -> itemId!!.foreignId
                                            false -> itemId!!.smartExId
                                        }
                                    )
                                )
                            }
                        }

                        // Runs after the analytics branch, so the event is logged before the host
                        // moves on.
                        listener?.onPasswordConfirmed(password)
                    }
                }
            }
        }
    }

    /**
     * The non-null assertion throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding: FragmentPassReminderRegisterBinding
        get() = _binding!!

    private fun onNextClick(v: View) {

        submit()
    }

    // Hides the keyboard while scrolling without consuming the touch
    private fun onScrollTouch(v: View, event: MotionEvent): Boolean {

        activity?.also { it.hideSoftwareKeyboard() }

        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface is ignored rather than rejected.
        if (context is OnInputPasswordListener) {

            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Cleared so no callback reaches a host the fragment has left.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past onDestroyView.
        _binding = null
    }

    companion object {

        /**
         * forFix defaults to false; both values go into the argument bundle under the keys
         * readForFix and readCredentialType read back.
         */
        fun newInstance(forFix: Boolean = false, credentialType: CredentialType) = RegisterInputPasswordFragment().apply {

            bundleOf(
                "ARG_FOR_FIX" to forFix,
                "ARG_CREDENTIAL_TYPE" to credentialType
            ).also(::setArguments)
        }

        private fun readForFix(fragment: RegisterInputPasswordFragment): Boolean = fragment.arguments?.getBoolean("ARG_FOR_FIX") ?: false
        /**
         * Unlike readForFix there is no fallback here; the stored value is cast straight to
         * CredentialType.
         */
        private fun readCredentialType(fragment: RegisterInputPasswordFragment): CredentialType = fragment.arguments?.getSerializable("ARG_CREDENTIAL_TYPE") as CredentialType
    }

    /**
     * onPasswordInputted is used in fix mode, and onPasswordConfirmed in the normal registration
     * flow after its analytics event.
     */
    interface OnInputPasswordListener {

        fun onPasswordInputted(password: InputtedPassword)
        fun onPasswordConfirmed(password: InputtedPassword)
    }
}
