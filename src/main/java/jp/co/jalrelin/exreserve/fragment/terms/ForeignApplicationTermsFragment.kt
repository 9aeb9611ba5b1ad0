/*
 * Shows the application terms text read from a raw resource. On first activation it also shows an
 * agree checkbox and a button that report acceptance through ForeignApplicationTermsListener. The
 * isFirstActivation flag comes from the arguments set by newInstance and is read lazily once. It
 * decides both whether the agree area is visible and whether the toolbar shows a back button. The
 * agree button starts disabled and follows the checkbox state, so onTermsAccepted can only fire
 * while the box is checked.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentForeignApplicationTermsBinding
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.util.TextFileUtil

class ForeignApplicationTermsFragment : BaseFragment() {

    private var binding: FragmentForeignApplicationTermsBinding? = null
    private val requireBinding get() = binding!!

    private var listener: ForeignApplicationTermsListener? = null

    /**
     * Reads the argument on first access and caches it, so arguments must already be set by then;
     * newInstance sets them at construction.
     */
    private val firstActivationLazy = lazy { readFirstActivationArg() }
    private val isFirstActivation: Boolean
        get() = firstActivationLazy.value

    private fun readFirstActivationArg(): Boolean {
        // Missing arguments or a missing key both give false, which means the fragment is treated
        // as not a first activation.
        return arguments?.getBoolean(ARG_IS_FIRST_ACTIVATION) ?: false
    }

    interface ForeignApplicationTermsListener {
        fun onTermsAccepted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is assigned only when the host implements the interface.
        if (context is ForeignApplicationTermsListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentForeignApplicationTermsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        // Replaces the detail text with the full contents of the raw terms file each time the view
        // is created.
        requireBinding.contentFixDetail.fixDetailText.text =
            TextFileUtil.readRawText(requireContext(), R.raw.terms_or)
        // The agree controls appear only on first activation; otherwise the screen is read-only.
        requireBinding.termsButtonLayout.visibility =
            if (isFirstActivation) View.VISIBLE else View.GONE
        requireBinding.termsAgreeButton.apply {
            // Disabled on every view creation; only the checkbox listener below turns it on.
            isEnabled = false
            setOnClickListener(::onAcceptClick)
        }
        requireBinding.agreeTermsCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onAcceptCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * The title depends on isOverseasMode, and the back button is shown only when this is not a
     * first activation.
     */
    private fun setupToolbarTitle() {
        setupToolbarTitle(
            if (isOverseasMode()) {
                getString(R.string.terms_or)
            } else {
                getString(R.string.terms_jp)
            },
            displayBackButton = !isFirstActivation
        )
    }

    private fun onAcceptClick(view: View) {
        // Fires only through the enabled button, so the checkbox must be checked at that moment.
        listener?.onTermsAccepted()
    }

    private fun onAcceptCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Keeps the button state equal to the checkbox: checking enables it, and unchecking
        // disables it again.
        requireBinding.termsAgreeButton.isEnabled = isChecked
    }

    companion object {

        private const val ARG_IS_FIRST_ACTIVATION = "ARG_IS_FIRST_ACTIVATION"

        /**
         * For example, newInstance(true) stores ARG_IS_FIRST_ACTIVATION=true, so the agree area is
         * visible and the back button is hidden; with false, the area is gone and the back button
         * is shown.
         */
        fun newInstance(isFirstActivation: Boolean): ForeignApplicationTermsFragment {
            return ForeignApplicationTermsFragment().apply {
                arguments = bundleOf(ARG_IS_FIRST_ACTIVATION to isFirstActivation)
            }
        }

    }
}
