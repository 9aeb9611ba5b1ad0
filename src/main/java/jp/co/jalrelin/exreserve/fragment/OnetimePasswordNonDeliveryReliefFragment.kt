/*
 * Offers fallback options when a one-time password was not delivered, and reports the user's
 * choice to the host activity. The view model that newInstance stores under its class's simple
 * name decides which options appear. The next button sends the typed phone number, plus whether
 * the second option is checked, to OnetimePasswordNonDeliveryReliefListener.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentOnetimePasswordNonDeliveryReliefBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.confirmation_number.OnetimePasswordNonDeliveryReliefViewModel

class OnetimePasswordNonDeliveryReliefFragment : BaseFragment() {

    interface OnetimePasswordNonDeliveryReliefListener {
        fun onNonDeliverySubmitted(phoneNumber: String, isUndelivered: Boolean)
    }

    private var _binding: FragmentOnetimePasswordNonDeliveryReliefBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onAttach when the host implements the interface and cleared in onDetach, so taps
     * after detach do nothing.
     */
    private var listener: OnetimePasswordNonDeliveryReliefListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnetimePasswordNonDeliveryReliefListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnetimePasswordNonDeliveryReliefBinding.inflate(inflater, container, false)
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

    /**
     * Runs on every resume, so the action bar style and title are applied each time the screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.onetime_password))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws when the arguments lack the view model, so this fragment must be built
        // through newInstance.
        val viewModel = arguments?.getSerializable(OnetimePasswordNonDeliveryReliefViewModel::class.java.simpleName) as OnetimePasswordNonDeliveryReliefViewModel

        binding.firstRelief.baseLayout.visibility =
          if (viewModel.isFirstRelief) View.VISIBLE else View.GONE

        binding.secondRelief.apply {
            visibility = if (viewModel.isSecondRelief) View.VISIBLE else View.GONE
            // The second option starts checked whenever it is shown, and all-undelivered is
            // checked only when the second is hidden; with both flags true, the second stays
            // checked.
            isChecked = visibility == View.VISIBLE
        }

        binding.allUndelivered.apply {
            visibility = if (viewModel.isAllUndelivered) View.VISIBLE else View.GONE
            isChecked = visibility == View.VISIBLE && !viewModel.isSecondRelief
        }

        binding.nextButton.setOnClickListener {
            // isUndelivered is true only when the second option is the checked button, so choosing
            // all-undelivered sends false.
            listener?.onNonDeliverySubmitted(
                binding.firstRelief.phoneText.text.toString(),
                binding.radioGroup.checkedRadioButtonId == binding.secondRelief.id)
        }
    }

    companion object  {
        fun newInstance(viewModel: OnetimePasswordNonDeliveryReliefViewModel)
          = OnetimePasswordNonDeliveryReliefFragment().apply {
            arguments = bundleOf(
              OnetimePasswordNonDeliveryReliefViewModel::class.java.simpleName to viewModel)
        }
    }
}
