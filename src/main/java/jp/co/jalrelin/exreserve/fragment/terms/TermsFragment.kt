/*
 * Shows the terms text from raw resource R.raw.terms inside a ScrollView. On first activation it
 * also shows agree and disagree buttons, which stay disabled until the user scrolls to the very
 * end. The fragment registers itself as a ViewTreeObserver scroll listener. onScrollChanged works
 * out how much content remains below the viewport and, at zero, enables both buttons and recolors
 * the disagree button. Agree notifies the host's OnTermsListener, and disagree shows a message
 * dialog. When this is not the first activation, the button layout is hidden and !firstActivation
 * is passed as the toolbar flag.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTermsBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.util.TextFileUtil

class TermsFragment : BaseFragment(), ViewTreeObserver.OnScrollChangedListener {

    private var listener: OnTermsListener? = null

    private var _binding: FragmentTermsBinding? = null

    private val binding get() = _binding!!

    /**
     * This and the views below are copied from the binding in onViewCreated, and onScrollChanged
     * reads them directly.
     */
    private lateinit var textView: TextView

    private lateinit var buttonLayout: LinearLayout

    private lateinit var agreeButton: Button

    private lateinit var disagreeButton: Button

    private lateinit var scrollView: ScrollView

    /**
     * A missing argument reads as false, which hides the buttons.
     */
    private val firstActivation: Boolean by lazy {
        readFirstActivation()
    }

    interface OnTermsListener {
        fun onAgreeTerms()
    }

    companion object {

        private const val ARG_IS_FIRST_ACTIVATION = "ARG_IS_FIRST_ACTIVATION"

        fun newInstance(firstActivation: Boolean): TermsFragment {
            return TermsFragment().apply {
                arguments = bundleOf(ARG_IS_FIRST_ACTIVATION to firstActivation)
            }
        }
    }

    private fun readFirstActivation(): Boolean {
        return arguments?.getBoolean(ARG_IS_FIRST_ACTIVATION) ?: false
    }

    private fun notifyAgreed() {
        listener?.onAgreeTerms()
    }

    private fun showDisagreeDialog() {
        showMessageDialog(getString(R.string.terms_disagree))
    }

    private fun onAgreeButtonClick(view: View) {
        notifyAgreed()
    }

    private fun onDisagreeButtonClick(view: View) {
        showDisagreeDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTermsListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTermsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener before the binding is dropped; scrollView still refers to the
        // view here, so its observer can be reached.
        scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, so the title is re-applied every time the fragment resumes.
        setupToolbarTitle(getString(R.string.terms_jp), !firstActivation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            textView = termsTextLayout.termsTv
            buttonLayout = termsButtonLayout
            agreeButton = termsAgreeButton
            disagreeButton = termsDisagreeButton
            scrollView = termsScrollView

            // context!! requires the fragment to be attached.
            textView.text = TextFileUtil.readRawText(context!!, R.raw.terms)
            if (!firstActivation) {
                // The buttons below are still configured and listen for scrolling even when this
                // layout is hidden.
                buttonLayout.isGone = true
            }

            // Both buttons start disabled until the user has scrolled to the bottom.
            agreeButton.isEnabled = false
            disagreeButton.run {
                isEnabled = false
                // Gray text marks the disabled state until onScrollChanged switches it to
                // dark_cerulean.
                setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            }

            // The observer belongs to the whole view tree, so any scroll in that tree calls
            // onScrollChanged, which then measures scrollView itself.
            scrollView.viewTreeObserver.addOnScrollChangedListener(this@TermsFragment)

            termsAgreeButton.setOnClickListener(this@TermsFragment::onAgreeButtonClick)
            termsDisagreeButton.setOnClickListener(this@TermsFragment::onDisagreeButtonClick)
        }
    }

    override fun onScrollChanged() {
        // Content bottom minus the viewport's bottom edge: with a child bottom of 3000, height
        // 1000 and scrollY 2000, diff is 0; at scrollY 1500, diff is 500.
        val diff = scrollView.getChildAt(0).bottom - (scrollView.height + scrollView.scrollY)
        // Only an exact zero enables the buttons, and nothing disables them again when the user
        // scrolls back up.
        if (0 == diff) {
            agreeButton.isEnabled = true
            disagreeButton.run {
                isEnabled = true
                setTextColor(ContextCompat.getColor(context, R.color.dark_cerulean))
                // Forces full opacity along with the enabled color.
                alpha = 1f
            }
        }
    }
}
