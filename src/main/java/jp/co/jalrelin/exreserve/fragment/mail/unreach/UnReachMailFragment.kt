/*
 * Explains that mail cannot be delivered and offers up to three actions, each shown or hidden from
 * flags on a description view model. newInstance puts the state, the credential type and the view
 * model into the arguments, and lazy properties read each back with the matching key.
 * onViewCreated fills the description and caution texts, sets each button's visibility, and wires
 * the buttons to UnReachMailListener, which is held from onAttach to onDetach. The sign-up button
 * also depends on the state.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unreach

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnreachMailBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailDescriptionViewModel

/**
 * 不通メール画面(すべてのアドレスに配信できない). The member can receive the code by phone to
 * register new addresses, register later, or sign up again (not in the foreign app).
 */
class UnReachMailFragment : BaseFragment() {

    /**
     * HOME allows the sign-up button; with FOREIGN it stays hidden whatever the view model says.
     */
    enum class UnReachState {
        HOME,
        FOREIGN
    }

    interface UnReachMailListener {

        fun onNonDeliveryReliefRequested()

        fun onSkipRequested()

        fun onSignUpRequested()
    }

    /**
     * Null when the host does not implement the interface or after onDetach, so taps are then
     * ignored.
     */
    private var listener: UnReachMailListener? = null

    private var binding: FragmentUnreachMailBinding? = null
    /**
     * Throws outside onCreateView to onDestroyView, because binding is null there.
     */
    private val _binding: FragmentUnreachMailBinding
        get() = binding!!

    /**
     * Stored under ARG_STATE, unlike the other two arguments, which use their class's simple name.
     */
    private val state: UnReachState by lazy { arguments?.getSerializable(ARG_STATE) as UnReachState }
    private val credentialType: CredentialType by lazy {
        arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
    }
    private val viewModel: UnReachMailDescriptionViewModel by lazy {
        arguments?.getSerializable(UnReachMailDescriptionViewModel::class.java.simpleName) as UnReachMailDescriptionViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnReachMailListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnreachMailBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding.descriptionText.text = viewModel.getDescription()
        _binding.appendCautionText.apply {
            text = viewModel.getAppendCaution()
            // The caution is shown only when its text is not empty; an empty string leaves the
            // view GONE.
            visibility = if (viewModel.getAppendCaution().isNotEmpty()) View.VISIBLE else View.GONE
            // The red color is set only when emphasized; otherwise the layout's text color stays.
            if (viewModel.isCautionEmphasized()) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.rosso_corsa))
            }
        }

        _binding.registerButton.apply {
            // Registering new addresses is offered only when hasAllUndelivered is true.
            visibility = if (viewModel.hasAllUndelivered) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onNonDeliveryReliefRequested() }
        }
        _binding.registerLaterButton.apply {
            visibility = if (viewModel.showRegisterLater) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onSkipRequested() }
        }
        // The sign-up of another service is offered only in the domestic app.
        _binding.signUpButton.apply {
            // Both must hold: for example FOREIGN with hasSomeUndelivered true still hides the
            // button.
            visibility = if (state == UnReachState.HOME && viewModel.hasSomeUndelivered) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onSignUpRequested() }
        }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.notice))
    }

    companion object {
        private const val ARG_STATE = "ARG_STATE"

        /**
         * Keys here must match the three lazy readers above, or the casts throw on first access.
         */
        fun newInstance(
            state: UnReachState,
            credentialType: CredentialType,
            viewModel: UnReachMailDescriptionViewModel
        ): UnReachMailFragment {
            return UnReachMailFragment().apply {
                arguments = bundleOf(
                    ARG_STATE to state,
                    CredentialType::class.java.simpleName to credentialType,
                    UnReachMailDescriptionViewModel::class.java.simpleName to viewModel
                )
            }
        }
    }
}
