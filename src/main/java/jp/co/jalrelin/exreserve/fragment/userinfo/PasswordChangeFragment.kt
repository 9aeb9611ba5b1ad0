/*
 * Shows a password-change form and hands the user's entries to the host activity. The host
 * receives them only if it implements PassChangeListener, which onAttach checks. onCreateView
 * inflates the binding and onViewCreated wires it up: it stores the PasswordInputView and attaches
 * touch and click handlers. Pressing the change button hides the keyboard, then passes the
 * current, new and confirmation texts to the listener unvalidated. The binding lives only between
 * onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassChangeBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.view.input.PasswordInputView

class PasswordChangeFragment : BaseFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; every view access goes through
     * requireBinding.
     */
    private var binding: FragmentPassChangeBinding? = null

    /**
     * Throws NullPointerException if read while no view exists, for example before onCreateView or
     * after onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * Assigned in onViewCreated, so submitPasswordChange only works after the view has been
     * created.
     */
    private lateinit var passwordInputView: PasswordInputView

    interface PassChangeListener {
        fun onPasswordChangeRequested(beforePassword: String, newPassword: String, confirmPassword: String)
    }

    /**
     * Stays null when the host does not implement the interface; a button press then only hides
     * the keyboard.
     */
    private var passChangeListener: PassChangeListener? = null

    companion object {
        fun newInstance(): PasswordChangeFragment = PasswordChangeFragment()
    }

    private fun submitPasswordChange() {
        activity?.hideSoftwareKeyboard()
        // Arguments are passed in the order before, new, confirm, matching the interface
        // parameters.
        passChangeListener?.onPasswordChangeRequested(passwordInputView.getBeforePasswordText(), passwordInputView.getNewPasswordText(), passwordInputView.getConfirmText())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is PassChangeListener) {
            this.passChangeListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPassChangeBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept reachable while the
        // fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarTitle(getString(R.string.passwrod_change_title), displayBackButton = true)

        passwordInputView = requireBinding.passwordInputView

        // Any touch on the background container hides the keyboard; the handler returns false so
        // the touch is not consumed.
        requireBinding.passwordChangeContainer.setOnTouchListener { _, _ -> dismissKeyboard() }
        requireBinding.passwordChangeButton.setOnClickListener { submitPasswordChange() }
    }

    /**
     * Returns false so the touch listener leaves the event unconsumed.
     */
    private fun dismissKeyboard(): Boolean {
        activity?.hideSoftwareKeyboard()
        return false
    }
}
