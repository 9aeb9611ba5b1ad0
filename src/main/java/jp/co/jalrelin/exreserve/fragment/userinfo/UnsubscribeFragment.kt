/*
 * Shows the first unsubscribe step: a description and a button that asks the host to send a
 * one-time password. newInstance stores an SMS-authentication flag and a CredentialType in the
 * arguments. onViewCreated reads both, picks the description text by credential type and sets the
 * toolbar title. Pressing the send button passes the flag unchanged to a host that implements
 * UnsubscribeListener. That listener is held from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnsubscribeBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * Fragment stage one when unsubscribing, it shows a 'send OTP' view
 */
class UnsubscribeFragment : BaseFragment() {

    private var binding: FragmentUnsubscribeBinding? = null

    private val requireBinding get() = binding!!

    interface UnsubscribeListener {
        fun onSendOneTimePassword(isSmsAuthentication: Boolean)
    }

    private var listener: UnsubscribeListener? = null

    companion object {
        /**
         * Private to the companion, so only newInstance and this class's own reads use this key.
         */
        private const val ARG_IS_SMS_AUTHENTICATION = "ARG_IS_SMS_AUTHENTICATION"

        fun newInstance(isSmsAuthentication: Boolean, credentialType: CredentialType): UnsubscribeFragment {
            return UnsubscribeFragment().apply {
                this.arguments = bundleOf(
                    ARG_IS_SMS_AUTHENTICATION to isSmsAuthentication,
                    CredentialType::class.java.simpleName to credentialType
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is UnsubscribeListener) {
            this.listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnsubscribeBinding.inflate(inflater,container,false)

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

        // getBoolean yields false when the key is absent, and the elvis yields false when
        // arguments itself is null.
        val isSmsAuthentication = arguments?.getBoolean(ARG_IS_SMS_AUTHENTICATION) ?: false

        // The cast to non-null CredentialType throws if the arguments or the entry are missing.
        val credentialType = arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType

        // EXPRESS_RESERVE and J_WEST share the initialization description; SMART_EX gets the
        // withdrawal description.
        val descriptionMessage = when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->  getString(R.string.send_onetime_pass_description_initialization)

            CredentialType.SMART_EX -> getString(R.string.send_onetime_pass_description_withdraw)
        }

        requireBinding.descriptionText.text = descriptionMessage

        // The flag is captured when the view is created, so each tap sends the value stored by
        // newInstance.
        requireBinding.sendButton.setOnClickListener {
            listener?.onSendOneTimePassword(isSmsAuthentication)
        }

        // Called here rather than in onResume, so the title is applied once per view creation.
        setupActionBarWithStyle(ActionBarStyle.NORMAL,
            getString(R.string.onetime_password))
    }
}
