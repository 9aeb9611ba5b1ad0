/*
 * Shows the purchase confirmation screen, where the user types the card security code while the
 * card company and number are displayed. newInstance packs the company, the number and two flags
 * into the arguments. onViewCreated reads them to choose the message and the purchase button
 * label, to show or hide the return-to-product button, and to wire each button to the host
 * listener. The listener comes from the context in onAttach and is cleared in onDetach, so button
 * taps after detach do nothing.
 */
package jp.co.jalrelin.exreserve.fragment.creditcard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCreditCardSecurityCodeInputBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

class CreditCardSecurityCodeInputFragment : BaseFragment() {
    private var _binding: FragmentCreditCardSecurityCodeInputBinding? = null
    private val binding: FragmentCreditCardSecurityCodeInputBinding
        get() = checkNotNull(_binding)

    private var listener: CreditCardSecurityCodeInputListener? = null

    companion object {
        /**
         * The company and number may be null; they go unchanged to the setInfo calls in
         * onViewCreated.
         */
        fun newInstance(
            creditCardCompany: String?,
            creditCardNum: String?,
            showReturnButton: Boolean,
            isReservationChange: Boolean
        ): CreditCardSecurityCodeInputFragment {
            return CreditCardSecurityCodeInputFragment().apply {
                arguments = bundleOf(
                    "arg_credit_card_company" to creditCardCompany,
                    "arg_credit_card_num" to creditCardNum,
                    "arg_is_shown_product_select_return_btn" to showReturnButton,
                    "arg_is_reservation_change" to isReservationChange
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CreditCardSecurityCodeInputListener)
            listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCreditCardSecurityCodeInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.credit_card_input_title), false)

        val creditCardCompany = arguments?.getString("arg_credit_card_company")
        val creditCardNum = arguments?.getString("arg_credit_card_num")
        // A missing flag reads as false, which hides the return button and chooses the
        // new-reservation texts.
        val showReturnButton = arguments?.getBoolean("arg_is_shown_product_select_return_btn") ?: false
        val isReservationChange = arguments?.getBoolean("arg_is_reservation_change") ?: false

        // This one flag sets both the message and the button label. For example, true gives
        // change_reserve_confirmation_alert_title with do_change, and false gives
        // reserve_confirmation_alert_title with do_reservation.
        if (isReservationChange) {
            binding.messageView.text = getString(R.string.change_reserve_confirmation_alert_title)
        } else {
            binding.messageView.text = getString(R.string.reserve_confirmation_alert_title)
        }

        binding.creditInfoCompany.setInfo(creditCardCompany)
        binding.creditInfoNumber.setInfo(creditCardNum)

        binding.backToStartButton.setOnClickListener { listener?.onCancelClicked() }
        // Found by id under the binding root instead of through a binding property. The View type
        // is non-null, so a missing id throws at this call.
        binding.root.findViewById<View>(R.id.change_card_button).setOnClickListener { listener?.onChangeCardClicked() }
        binding.backToSelectProductButton.apply {
            // GONE removes the button from the layout as well as hiding it.
            visibility = if (showReturnButton) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onReturnToProductSelect() }
        }
        binding.purchaseButton.apply {
            text = getString(
                if (isReservationChange) R.string.do_change
                else R.string.do_reservation
            )
            setOnClickListener { onSubmitSecurityCodeClick() }
        }
    }

    /**
     * Sends whatever the field holds at the moment of the tap, including an empty string.
     */
    private fun onSubmitSecurityCodeClick() {
        listener?.onSecurityCodeSubmitted(
            securityCode = binding.securityCodeInputText.text.toString()
        )
    }

    /**
     * Unlike the notice listener, every method here is abstract, so a host has to implement all
     * four.
     */
    interface CreditCardSecurityCodeInputListener {
        fun onSecurityCodeSubmitted(securityCode: String)
        fun onCancelClicked()
        fun onChangeCardClicked()
        fun onReturnToProductSelect()
    }
}
