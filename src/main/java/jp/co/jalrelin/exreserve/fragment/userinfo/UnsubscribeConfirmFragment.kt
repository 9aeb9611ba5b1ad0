/*
 * Shows the confirmation step before the account is unsubscribed or initialized. newInstance
 * stores an info message and a CredentialType in the arguments, and both are read lazily. The
 * credential type sets the header, button label and toolbar title: EXPRESS_RESERVE and J_WEST get
 * initialization wording, SMART_EX gets membership-cancellation wording. On a button tap, a
 * "select_content" analytics event is logged, then onUnsubscribeConfirmed goes to a host that
 * implements UnsubscribeConfirmListener. That listener is held from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnsubscribeConfirmationBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType

class UnsubscribeConfirmFragment : BaseFragment() {

    private var binding: FragmentUnsubscribeConfirmationBinding? = null

    private val requireBinding get() = binding!!

    interface UnsubscribeConfirmListener {
        fun onUnsubscribeConfirmed()
    }

    private var listener: UnsubscribeConfirmListener? = null

    /**
     * The cast to non-null String throws on first access if the arguments Bundle or the message
     * entry is missing.
     */
    private val infoMessage by lazy { arguments?.getString(ARG_INFO_MESSAGE) as String }

    /**
     * Read from the same key that newInstance writes, the CredentialType simple name; a missing
     * entry makes the cast throw.
     */
    private val credentialType by lazy {
        arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
    }

    companion object {
        fun newInstance(infoMessage: String, credentialType: CredentialType): UnsubscribeConfirmFragment {
            return UnsubscribeConfirmFragment().apply {
                this.arguments = bundleOf(
                    ARG_INFO_MESSAGE to infoMessage,
                    CredentialType::class.java.simpleName to credentialType
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is UnsubscribeConfirmListener) {
            this.listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnsubscribeConfirmationBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Each branch builds a Pair, which is split into the header text and the button label.
       val (headerMessage, actionButtonText) = when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->  getString(R.string.initializing_procedure_header) to getString(R.string.initialize_title)
            CredentialType.SMART_EX ->  getString(R.string.cancel_membership_confirmation) to  getString(R.string.cancel_membership_button)
        }

        requireBinding.headerText.text = headerMessage
        requireBinding.unsubscribeButton.text = actionButtonText
        requireBinding.infoMessageText.text = infoMessage

        requireBinding.unsubscribeButton.setOnClickListener {
            // Logged before the listener call, so the event is recorded even when no host listener
            // is attached.
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_USER_UNSUBSCRIBE.value)
            )

            listener?.onUnsubscribeConfirmed()
        }
    }

    override fun onResume() {
        super.onResume()

        // Must cover every CredentialType value because the when is used as an expression; the
        // chosen title is reapplied on every resume.
        val screenTitle =  when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->  getString(R.string.initialization_title)
            CredentialType.SMART_EX ->  getString(R.string.cancel_membership_title)
        }

        setupActionBarWithStyle(ActionBarStyle.NORMAL,
          screenTitle, false)
    }
}

/**
 * File-level so that both newInstance and the lazy infoMessage reader use the same key.
 */
private const val ARG_INFO_MESSAGE = "arg_info_message"
