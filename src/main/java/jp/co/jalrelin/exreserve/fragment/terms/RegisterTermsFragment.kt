/*
 * Shows a terms document in a WebView with caching disabled, loading the URL from its arguments.
 * It can also show an agree button that stays disabled until a checkbox is ticked. The factory
 * methods write the URL, title resource and optional checkbox settings into the arguments bundle,
 * and lazy properties read them back on first use, with defaults. A host context that implements
 * OnTermsListener is captured in onAttach and told when agree is tapped. The toolbar title is
 * applied in onViewCreated and again in onPopBackStack.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTermsOnWebBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment

class RegisterTermsFragment : DetectPopBackStackFragment() {

    /**
     * Set only when the host context implements OnTermsListener, and cleared in onDetach, so agree
     * taps with no listener do nothing.
     */
    private var listener: OnTermsListener? = null

    private var _binding: FragmentTermsOnWebBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Holds the WebView separately from the binding so onDetach can still clear its cache after
     * onDestroyView has nulled _binding.
     */
    private lateinit var webView: WebView

    /**
     * Each lazy value below reads the arguments bundle once, on first access, and keeps that
     * result for the fragment's lifetime.
     */
    private val titleRes: Int by lazy {
        readTitle()
    }

    private val termsUrl: String by lazy {
        readTermsUrl()
    }

    private val agreeButtonShown: Boolean by lazy {
        readAgreeButtonShown()
    }

    private val checkBoxTextRes: Int by lazy {
        readCheckBoxText()
    }

    interface OnTermsListener {
        fun onTermsAccepted()
    }

    companion object {

        private const val ARG_TERMS_URL = "ARG_TERMS_URL"

        private const val ARG_TITLE = "ARG_TITLE"

        private const val ARG_IS_SHOWN_AGREE_BUTTON = "ARG_IS_SHOWN_AGREE_BUTTON"

        private const val ARG_CHECK_BOX_TEXT = "ARG_CHECK_BOX_TEXT"

        fun newInstance(
            termsUrl: String,
            @StringRes title: Int = R.string.terms
        ): RegisterTermsFragment {
            return RegisterTermsFragment().apply {
                arguments = bundleOf(ARG_TERMS_URL to termsUrl, ARG_TITLE to title)
            }
        }

        /**
         * Extends the bundle that newInstance just created, so arguments is non-null here and the
         * URL and title keys are kept.
         */
        fun newInstanceWithAgreeButton(
            termsUrl: String,
            @StringRes title: Int,
            @StringRes checkBoxText: Int
        ): RegisterTermsFragment {
            return newInstance(termsUrl, title).apply {
                arguments?.apply {
                    putBoolean(ARG_IS_SHOWN_AGREE_BUTTON, true)
                    putInt(ARG_CHECK_BOX_TEXT, checkBoxText)
                }
            }
        }
    }

    private fun readTermsUrl(): String {
        // Falls back to an empty string when there are no arguments or no URL key.
        return arguments?.getString(ARG_TERMS_URL) ?: ""
    }

    private fun readTitle(): Int {
        // Both a missing key and a missing bundle yield R.string.terms.
        return arguments?.getInt(ARG_TITLE, R.string.terms) ?: R.string.terms
    }

    private fun readCheckBoxText(): Int {
        return arguments?.getInt(ARG_CHECK_BOX_TEXT, R.string.accept_to_terms) ?: R.string.accept_to_terms
    }

    private fun readAgreeButtonShown(): Boolean {
        // Only newInstanceWithAgreeButton stores true, so fragments from newInstance keep the
        // button layout hidden.
        return arguments?.getBoolean(ARG_IS_SHOWN_AGREE_BUTTON, false) ?: false
    }

    private fun onAgreeCheckChanged(button: CompoundButton, checked: Boolean) {
        // Mirrors the checkbox state, so unticking it disables agreement again.
        binding.termsAgreeButton.isEnabled = checked
    }

    private fun onAgreeClicked(view: View) {
        listener?.onTermsAccepted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTermsListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTermsOnWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        webView.clearCache(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarTitle(getString(titleRes), true)

        // キャッシュさせない
        binding.termsWebView.apply {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Stored for onDetach, which calls clearCache(true) on it.
            webView = this
            loadUrl(termsUrl)
        }

        binding.apply {
            // The checkbox and button are still configured below even when this layout is hidden.
            termsButtonLayout.isVisible = agreeButtonShown
            termsCheckBox.setText(checkBoxTextRes)
            termsCheckBox.setOnCheckedChangeListener(this@RegisterTermsFragment::onAgreeCheckChanged)
            // Starts disabled whatever the layout declares; only a checked checkbox enables it.
            termsAgreeButton.isEnabled = false
            termsAgreeButton.setOnClickListener(this@RegisterTermsFragment::onAgreeClicked)
        }
    }

    override fun onPopBackStack() {
        // Re-applies the same title and flag used in onViewCreated.
        setupToolbarTitle(getString(titleRes), true)
    }
}
