/*
 * Shows the mail-sent completion screen and, when confirm is pressed, hands the CredentialType it
 * was created with back to the host activity. The type travels as a serializable argument under
 * ARG_CREDENTIAL_TYPE and is read lazily on first use. The toolbar is shown without a back button.
 */
package jp.co.jalrelin.exreserve.fragment.idreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentIdreminderCompleteMailSendBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * 確認メール送信完了画面
 */
class IDReminderCompleteMailSendFragment : BaseFragment() {

    /**
     * The host activity implements this; without it, pressing confirm does nothing.
     */
    interface IDReminderCompleteMailSendListener {
        fun onMailSendConfirmed(credentialType: CredentialType)
    }

    /**
     * Read on first access, which in this class is the confirm click. The cast requires the
     * argument set by newInstance.
     */
    private val credentialType: CredentialType by lazy {
        arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType
    }

    private var listener: IDReminderCompleteMailSendListener? = null

    private var _binding: FragmentIdreminderCompleteMailSendBinding? = null
    private val binding get() = _binding!!

    companion object {
        private const val ARG_CREDENTIAL_TYPE = "ARG_CREDENTIAL_TYPE"

        fun newInstance(credentialType: CredentialType): IDReminderCompleteMailSendFragment {
            return IDReminderCompleteMailSendFragment().also {
                it.arguments = bundleOf(ARG_CREDENTIAL_TYPE to credentialType)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IDReminderCompleteMailSendListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdreminderCompleteMailSendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.completion), displayBackButton = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding also releases the view that carries the confirm click listener.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes along the same credential type received in newInstance, unchanged.
        binding.confirmButton.setOnClickListener {
            listener?.onMailSendConfirmed(credentialType)
        }
    }

}
