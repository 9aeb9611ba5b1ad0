/*
 * Shows a credit-card authentication notice in one of two modes, chosen by its arguments: a
 * reservation mode that carries a security code and a credential type, or a card-entry mode that
 * carries the card number, expiry parts and holder name, sometimes with a serialized
 * UserInfoViewModel. The factory methods build the argument Bundle. onViewCreated reads the
 * reservation flag to pick the notice texts. The authenticate button reads the same flag again to
 * decide which listener callback receives the stored values. The host context supplies both
 * listeners in onAttach; a host that implements neither gets no callbacks or toolbar refresh.
 */
package jp.co.jalrelin.exreserve.fragment.creditcard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCreditCardNoticeBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class CreditCardNoticeFragment : DetectPopBackStackFragment() {
    private var _binding: FragmentCreditCardNoticeBinding? = null
    /**
     * Throws IllegalStateException if used outside the view's lifetime, that is before
     * onCreateView or after onDestroyView.
     */
    private val binding: FragmentCreditCardNoticeBinding
        get() = checkNotNull(_binding)

    /**
     * Set only when the arguments carry the serialized view model. Whether it is present is the
     * only thing that chooses onCardInputConfirmed over onCardInputSubmitted.
     */
    private var userInfoViewModel: UserInfoViewModel? = null
    private var listener: CreditCardNoticeListener? = null
    private var toolbarListener: ToolbarSetItemListener? = null

    companion object {
        /**
         * The year is stored under "cardKey", and submitCardInfo reads it back under that same
         * key. The view model goes in as a Serializable value keyed by its class simple name,
         * which onCreate uses to restore it.
         */
        fun newInstanceWithViewModel(viewModel: UserInfoViewModel, cardNumber: String, year: String, month: String, cardholderName: String): CreditCardNoticeFragment {
            return CreditCardNoticeFragment().apply {
                arguments = bundleOf(
                    "cardNumber" to cardNumber,
                    "cardKey" to year,
                    "cardMonth" to month,
                    "cardholderName" to cardholderName,
                    UserInfoViewModel::class.java.simpleName to viewModel
                )
            }
        }

        /**
         * The only factory that sets "arg_is_from_reservation" to true, so both the text choice
         * and the submit path take the reservation branch.
         */
        fun newInstanceForReservation(securityCode: String, credentialType: CredentialType): CreditCardNoticeFragment {
            return CreditCardNoticeFragment().apply {
                arguments = bundleOf(
                    "arg_security_code" to securityCode,
                    "arg_is_from_reservation" to true,
                    "credential_type" to credentialType
                )
            }
        }

        /**
         * Uses the same keys as newInstanceWithViewModel but leaves out the view model, so a tap
         * ends in onCardInputSubmitted.
         */
        fun newInstanceWithCardInfo(cardNumber: String, year: String, month: String, cardholderName: String): CreditCardNoticeFragment {
            return CreditCardNoticeFragment().apply {
                arguments = bundleOf(
                    "cardNumber" to cardNumber,
                    "cardKey" to year,
                    "cardMonth" to month,
                    "cardholderName" to cardholderName
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The two checks are independent, so the host may implement either listener, both, or
        // neither.
        if (context is CreditCardNoticeListener) listener = context
        if (context is ToolbarSetItemListener) toolbarListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // If the key is absent, this yields null, and the cast to a nullable type then
            // succeeds.
            userInfoViewModel = it.getSerializable(UserInfoViewModel::class.java.simpleName) as UserInfoViewModel?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCreditCardNoticeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean returns false for a missing key, so both card-info factories land in the else
        // branch.
        val isFromReservation = arguments?.getBoolean("arg_is_from_reservation") ?: false
        if (isFromReservation) {
            // The cast is to a non-null type; newInstanceForReservation always stores a credential
            // type, so the cast holds for fragments it creates.
            val credentialType = arguments?.getSerializable("credential_type") as CredentialType

            when (credentialType) {
                // Only these two types also replace the notice message. Every other type keeps the
                // layout's message and changes only the two description lines.
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                    binding.creditCardAuthenticateNoticeMessage.text = getString(R.string.credit_card_authenticate_notice_ex)
                    binding.creditCardAuthenticateDescription.text = getString(R.string.credit_card_authenticate_description_for_reserve_ex)
                    binding.creditCardAuthenticateDescriptionSupplement.text = getString(R.string.credit_card_authenticate_description2_for_reserve_ex)
                }
                else -> {
                    binding.creditCardAuthenticateDescription.text = getString(R.string.credit_card_authenticate_description_for_reserve)
                    binding.creditCardAuthenticateDescriptionSupplement.text = getString(R.string.credit_card_authenticate_description2_for_reserve)
                }
            }
        } else {
            binding.creditCardAuthenticateDescription.text = getString(R.string.credit_card_authenticate_description_for_membership_information)
            binding.creditCardAuthenticateDescriptionSupplement.text = getString(R.string.credit_card_authenticate_description2_for_membership_information)
        }

        binding.creditCardAuthenticateButton.setOnClickListener {
            onAuthenticateButtonClick()
        }

        view.requestFocus()

        // onPopBackStack repeats these two steps, so the title and the toolbar items are set again
        // when that callback fires.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.notice))

        toolbarListener?.onRefresh()
    }

    override fun onPopBackStack() {
        super.onPopBackStack()

        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.notice))

        toolbarListener?.onRefresh()
    }

    private fun onAuthenticateButtonClick() {
        submitCardInfo()
    }

    private fun submitCardInfo() {
        // Re-reads the flag instead of keeping the value from onViewCreated; the branch matches
        // because the arguments are the same.
        val isFromReservation = arguments?.getBoolean("arg_is_from_reservation") ?: false

        if (isFromReservation) {
            // A missing value falls back to an empty string, so listeners always receive non-null
            // strings.
            val securityCode = arguments?.getString("arg_security_code") ?: ""
            listener?.onSecurityCodeEntered(securityCode)
        } else {
            val cardNumber = arguments?.getString("cardNumber") ?: ""
            val cardKey = arguments?.getString("cardKey") ?: ""
            val cardMonth = arguments?.getString("cardMonth") ?: ""
            val cardholderName = arguments?.getString("cardholderName") ?: ""

            // For example, a fragment from newInstanceWithViewModel has a restored view model and
            // calls onCardInputConfirmed, while one from newInstanceWithCardInfo has null here and
            // calls onCardInputSubmitted with the same four values.
            if (userInfoViewModel != null) {
                listener?.onCardInputConfirmed(cardNumber, cardKey, cardMonth, cardholderName)
            } else {
                listener?.onCardInputSubmitted(cardNumber, cardKey, cardMonth, cardholderName)
            }
        }
    }

    /**
     * The empty default bodies let a host override only the callbacks for the mode it launches.
     */
    interface CreditCardNoticeListener {
        fun onCardInputSubmitted(cardNumber: String, year: String, month: String, cardholderName: String) {}
        fun onSecurityCodeEntered(securityCode: String) {}
        fun onCardInputConfirmed(cardNumber: String, year: String, month: String, cardholderName: String) {}
    }
}
