/*
 * Shows the about-this-application screen with sign-up and login buttons and passes each tap on to
 * the host activity through AboutThisApplicationListener. The listener is taken from the context
 * in onAttach only when the host implements it, and it is cleared in onDetach. The view binding
 * exists only between onCreateView and onDestroyView, and the click handlers reach it through
 * requireBinding. When Binary.isForeign is set, each tap first logs a "select_content" analytics
 * event and then notifies the listener.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentFirstAboutApplicationBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupAnalytics
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

class AboutThisApplicationFragment : BaseFragment() {

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView and is null outside
     * that window.
     */
    private var binding: FragmentFirstAboutApplicationBinding? = null
    /**
     * Non-null accessor that throws if used while binding is null, so it is only valid while the
     * view exists.
     */
    private val requireBinding get() = binding!!

    private var listener: AboutThisApplicationListener? = null

    interface AboutThisApplicationListener {
        fun onSignUpClicked(apiNumber: String)
        fun onLoginClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host becomes the listener only if it implements the interface; otherwise listener
        // stays null and the taps reach no one.
        if (context is AboutThisApplicationListener) {
            listener = context
        }

        setupAnalytics()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFirstAboutApplicationBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Method references send both clicks to handlers that ignore the View argument and
        // delegate to the handle* methods.
        requireBinding.aboutAppSignUp.setOnClickListener(::onSignUpButtonClick)
        requireBinding.aboutAppLogin.setOnClickListener(::onLoginButtonClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title comes back after another screen changed it; false is
        // passed for displayBackButton.
        setupToolbarTitle(getString(R.string.about_this_application_title), false)
    }

    private fun onSignUpButtonClick(view: View) {
        handleSignUpClick()
    }

    private fun onLoginButtonClick(view: View) {
        handleLoginClick()
    }

    private fun handleSignUpClick() {
        // Analytics are logged only for the foreign build; the sign-up event also carries item_id
        // from foreignId, and the !! there requires itemId to be set for this constant.
        if (Binary.isForeign) {
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_ABOUT_THIS_APP_SIGN_UP.value,
                    "item_id" to AnalyticsConstants.TOUCH_ABOUT_THIS_APP_SIGN_UP.itemId!!
                        .foreignId
                )
            )
        }
        // Hands over whatever text the debugApiNumber view currently shows, converted to a String.
        listener?.onSignUpClicked(requireBinding.debugApiNumber.text.toString())
    }

    private fun handleLoginClick() {
        // The login event has only content_type, with no item_id, unlike the sign-up event.
        if (Binary.isForeign) {
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_ABOUT_THIS_APP_LOGIN.value)
            )
        }
        listener?.onLoginClicked()
    }

    companion object {

        /**
         * Needs no arguments, so it just constructs the fragment.
         */
        fun newInstance(): AboutThisApplicationFragment {
            return AboutThisApplicationFragment()
        }

    }
}
