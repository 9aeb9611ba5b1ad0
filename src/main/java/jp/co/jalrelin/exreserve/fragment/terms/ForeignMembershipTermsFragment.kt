/*
 * Shows the overseas membership terms in a WebView that loads a URL string resource with caching
 * turned off. An agree checkbox and a button notify the host through
 * ForeignMembershipTermsListener. newInstance stores only isFirstActivation, while
 * newInstanceFromSignUp also sets the from-sign-up flag, which makes agree taps log an analytics
 * event before the listener is called. The WebView reference is kept in webView so onDetach can
 * clear its cache, and the listener is dropped at that point. The back button is hidden only when
 * the host is UnAgreeForeignActivity at view creation, but onPopBackStack always shows it.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.terms.UnAgreeForeignActivity
import jp.co.jalrelin.exreserve.databinding.FragmentForeignMembershipTermsBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

/** 利用規約 海外向けアプリ用 */
class ForeignMembershipTermsFragment : DetectPopBackStackFragment() {

    /**
     * Used by both onViewCreated and onPopBackStack so the title text is always the same.
     */
    private val titleResId = R.string.terms_and_conditions_or

    private var binding: FragmentForeignMembershipTermsBinding? = null
    private val requireBinding get() = binding!!

    /**
     * Set in setupViews and read in onDetach to clear this WebView's cache.
     */
    private lateinit var webView: WebView
    private var listener: ForeignMembershipTermsListener? = null
    /**
     * Each flag is read from arguments once, on first use, and then cached.
     */
    private val fromSignUpLazy = lazy { readFromSignUpArg() }
    private val isFromSignUp: Boolean
        get() = fromSignUpLazy.value
    private val firstActivationLazy = lazy { readFirstActivationArg() }
    private val isFirstActivation: Boolean
        get() = firstActivationLazy.value

    private fun readFirstActivationArg(): Boolean {
        return arguments?.getBoolean(ARG_IS_FIRST_ACTIVATION) ?: false
    }

    private fun readFromSignUpArg(): Boolean {
        // Missing arguments or key yield false, so fragments from newInstance never count as
        // coming from sign-up.
        return arguments?.getBoolean(ARG_FROM_SIGN_UP) ?: false
    }

    interface ForeignMembershipTermsListener {
        fun onAgreeClicked()   // 同意クリック時の処理
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is used only if it implements the listener interface.
        if (context is ForeignMembershipTermsListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        webView.clearCache(true)  // デバイス上のキャッシュをクリアする
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentForeignMembershipTermsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checks the concrete host activity class: UnAgreeForeignActivity gets the title without a
        // back button, and any other host gets one.
        when (requireActivity()) {
            is UnAgreeForeignActivity -> {
                setupToolbarTitle(getString(titleResId), false)
            }
            else -> {
                setupToolbarTitle(getString(titleResId), true)
            }
        }
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Restores the title with the back button whatever the host activity is, unlike onViewCreated.
     */
    override fun onPopBackStack() {
        setupToolbarTitle(getString(titleResId), true)
    }

    private fun setupViews() {
        requireBinding.termsAgreeButton.apply {
            // The button starts disabled and is enabled only by the checkbox listener.
            isEnabled = false
            setOnClickListener(::onAgreeClick)
        }
        requireBinding.agreeTermsCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeCheckedChanged(buttonView, isChecked)
        }
        // Visible only on first activation; otherwise the terms are shown without agree controls.
        requireBinding.termsButtonLayout.visibility =
            if (!isFirstActivation) View.GONE else View.VISIBLE
        requireBinding.termsWebView.apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            // キャッシュの利用方法。LOAD_NO_CACHEでデバイス上のデータを使用しないようにする。
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            loadUrl(getString(R.string.register_terms_url_or))
            // Saves the same WebView in the webView field for onDetach.
            requireBinding.termsWebView.let { this@ForeignMembershipTermsFragment.webView = it }
        }
    }

    private fun onAgreeClick(view: View) {
        // Only sign-up entries log the event; the !! requires the constant to have an itemId.
        if (isFromSignUp) {
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_OR.value,
                    "item_id" to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_OR.itemId!!
                        .foreignId
                )
            )
        }
        // Notifies the host after any logging; this does nothing if no listener is attached.
        listener?.onAgreeClicked()
    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Mirrors the checkbox, so unchecking disables the button again.
        requireBinding.termsAgreeButton.isEnabled = isChecked
    }

    companion object {

        private const val ARG_IS_FIRST_ACTIVATION = "ARG_IS_FIRST_ACTIVATION"
        private const val ARG_FROM_SIGN_UP = "ARG_FROM_SIGN_UP"

        /**
         * For example, newInstance(false) yields isFirstActivation false and isFromSignUp false,
         * so the agree controls are hidden and no event is logged.
         */
        fun newInstance(isFirstActivation: Boolean): ForeignMembershipTermsFragment {
            return ForeignMembershipTermsFragment().apply {
                arguments = bundleOf(ARG_IS_FIRST_ACTIVATION to isFirstActivation)
            }
        }

        /**
         * Sets ARG_FROM_SIGN_UP to true alongside the activation flag, so agree taps log the
         * sign-up analytics event.
         */
        fun newInstanceFromSignUp(isFirstActivation: Boolean): ForeignMembershipTermsFragment {
            return ForeignMembershipTermsFragment().apply {
                arguments = bundleOf(
                    ARG_FROM_SIGN_UP to true,
                    ARG_IS_FIRST_ACTIVATION to isFirstActivation
                )
            }
        }
    }
}
