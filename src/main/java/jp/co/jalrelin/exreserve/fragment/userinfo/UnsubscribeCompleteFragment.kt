/*
 * Shows the final screen of the unsubscribe or initialization flow and tells the host when the
 * user closes it. newInstance puts a UserInfoViewModel and a CredentialType in the arguments,
 * keyed by their class simple names. The view model is read back in onCreate, and the credential
 * type is read lazily on first use. onViewCreated picks header and description texts by credential
 * type. For SMART_EX outside overseas mode, the description resource is formatted with the view
 * model's password. The complete button calls onCompleteClosed on a host that implements
 * UnsubscribeCompleteListener. That listener is held from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnsubscribeCompleteBinding
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class UnsubscribeCompleteFragment : BaseFragment() {

    private var binding: FragmentUnsubscribeCompleteBinding? = null

    private val requireBinding get() = binding!!

    interface UnsubscribeCompleteListener {
        fun onCompleteClosed()
    }

    private var listener: UnsubscribeCompleteListener? = null

    companion object {
        /**
         * The view model goes into the Bundle and is later read with getSerializable, so it must
         * be storable as a Serializable value.
         */
        fun newInstance(viewModel: UserInfoViewModel, credentialType: CredentialType): UnsubscribeCompleteFragment {
            return UnsubscribeCompleteFragment().apply {
                this.arguments = bundleOf(
                    UserInfoViewModel::class.java.simpleName to viewModel,
                    CredentialType::class.java.simpleName to credentialType
                )
            }
        }
    }

    private var viewModel: UserInfoViewModel? = null
    /**
     * Read on first access in onViewCreated; the cast to non-null CredentialType throws if
     * arguments or the entry are missing.
     */
    private val credentialType by lazy {
        arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
    }

    private fun notifyComplete() {
        listener?.onCompleteClosed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is UnsubscribeCompleteListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so a missing arguments Bundle or entry throws here, in
        // onCreate.
        this.viewModel = arguments?.getSerializable(UserInfoViewModel::class.java.simpleName) as UserInfoViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnsubscribeCompleteBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment no longer refers to the host once detached.
        this.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Used as an expression, so the when must cover every CredentialType value;
        // EXPRESS_RESERVE and J_WEST share the initialization wording.
        val headerMessage = when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->  getString(R.string.complete_initializing_procedure_header)
            CredentialType.SMART_EX ->  getString(R.string.cancel_membership_complete)
        }
        requireBinding.headerText.text = headerMessage

        val descriptionMessage =
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE,
                CredentialType.J_WEST ->  getString(R.string.complete_initializing_procedure_message)
                // Both SMART_EX branches use the same resource: overseas mode shows it as is,
                // otherwise it is treated as a format pattern filled with viewModel's password.
                CredentialType.SMART_EX ->
                    if (isOverseasMode()) {
                        getString(R.string.cancel_membership_complete_description)
                    } else {
                        getString(R.string.cancel_membership_complete_description).format(viewModel?.password)
                    }
            }

        requireBinding.descriptionText.text = descriptionMessage

        requireBinding.completeButton.setOnClickListener { notifyComplete() }
    }

    override fun onResume() {
        super.onResume()

        // Set in onResume, so the NO_DRAWER bar and completion title are applied again each time
        // the screen returns to the foreground.
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER,
                getString(R.string.completion), false)
    }
}
