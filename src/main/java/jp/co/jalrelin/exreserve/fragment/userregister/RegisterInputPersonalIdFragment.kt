/*
 * Reuses PassReminderInputFragment's personal-ID form as a step of user registration. After the
 * base builds the view, onViewCreated relabels the send button to "next", hides the answer text
 * and sets the registration title. submitIdentification is overridden so that, instead of the base
 * behaviour, it logs an analytics event for some credential types and forwards the identification
 * to the host through OnInputPersonalIdListener.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.passreminder.PassReminderInputFragment
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType

class RegisterInputPersonalIdFragment : PassReminderInputFragment() {

    /**
     * Set only when the host implements OnInputPersonalIdListener; otherwise submitIdentification
     * logs but forwards nothing.
     */
    private var personalIdListener: OnInputPersonalIdListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            passReminderSendButton.setText(R.string.next)
            // GONE removes the answer text from layout as well as hiding it.
            textAnswer.visibility = View.GONE
        }

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.register_input_user_info_title)
        )
    }

    /**
     * Restores the same title as onViewCreated when this screen is shown again.
     */
    override fun onPopBackStack() {

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.register_input_user_info_title)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnInputPersonalIdListener) {

            personalIdListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        personalIdListener = null
    }

    override fun submitIdentification(identification: Identification, apiNumberForDebug: String) {

        // EXPRESS_RESERVE and J_WEST each log their own event; any other type, such as SMART_EX,
        // logs nothing but is still forwarded below.
        when (credentialType) {

            CredentialType.EXPRESS_RESERVE -> AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_EX_USER_INFO.apply {

                logAnalyticsEvent(
                    "select_content",
                    bundleOf(
                        "content_type" to value,
                        "item_id" to itemId!!.expressReserveId
                    )
                )
            }

            CredentialType.J_WEST -> AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_J_WEST_USER_INFO.apply {

                logAnalyticsEvent(
                    "select_content",
                    bundleOf(
                        "content_type" to value,
                        "item_id" to itemId!!.expressReserveId
                    )
                )
            }

            else -> {}
        }

        // Reached for every credential type, after any logging.
        personalIdListener?.onPersonalIdInputted(identification, apiNumberForDebug)
    }

    interface OnInputPersonalIdListener {

        fun onPersonalIdInputted(identification: Identification, apiNumberForDebug: String)
    }

    companion object {
        fun newInstance(
            credentialType: CredentialType
        ): RegisterInputPersonalIdFragment =
            RegisterInputPersonalIdFragment().apply {
                // The argument key is the simple name of the CredentialType class.
                arguments = bundleOf(
                    CredentialType::class.java.simpleName to credentialType
                )
            }
    }
}
