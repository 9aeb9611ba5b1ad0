/*
 * Shows the screen that ends user activation, with a message that depends on whether a user id was
 * passed. newInstance stores the id in the arguments, and userId reads it lazily, turning a
 * missing id into an empty string. The complete button logs an analytics event and then passes the
 * id to the host through OnRegisterUserActivatedListener. The action bar is reapplied with the
 * completion title on each resume.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterUserActivatedBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

class RegisterUserActivatedFragment : BaseFragment() {

    /**
     * Set in onAttach only when the host implements OnRegisterUserActivatedListener.
     */
    private var listener: OnRegisterUserActivatedListener? = null

    private var _binding: FragmentRegisterUserActivatedBinding? = null

    /**
     * Read once from the arguments; a null id from newInstance becomes "", so this is never null.
     */
    private val userId: String by lazy { readUserId(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentRegisterUserActivatedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            buttonCompleteActivated.setOnClickListener {

                onCompleteClick()
            }

            userId.apply {

                // An empty id picks the jwest message with no argument; otherwise the id fills the
                // format string, so newInstance("ABC") shows the regular message with ABC in it.
                messageActivated.text = if (isEmpty()) getString(R.string.members_registration_completion_message_jwest)
                else getString(R.string.members_registration_completion_message, this)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Done in onResume so the bar comes back each time the fragment resumes.
        setupActionBarWithStyle(
            ActionBarStyle.NO_DRAWER,
            getString(R.string.completion)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnRegisterUserActivatedListener) {

            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onCompleteClick() {

        // Logged before the host is told, so it is recorded even if the host leaves this screen.
        AnalyticsConstants.TOUCH_EX_MEMBERS_REGISTRATION_COMPLETION_HEADER.apply {

            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to value,
                    "item_id" to itemId!!.expressReserveId
                )
            )
        }

        // Passes "" rather than null when no id was given, because userId already applied the
        // fallback.
        listener?.onUserActivated(userId)
    }

    /**
     * The non-null assertion throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding: FragmentRegisterUserActivatedBinding
        get() = _binding!!

    companion object {

        /**
         * A null userId is stored as null under ARG_USER_ID; readUserId later turns it into "".
         */
        fun newInstance(userId: String?): RegisterUserActivatedFragment {

            return RegisterUserActivatedFragment().apply {

                arguments = bundleOf(
                    "ARG_USER_ID" to userId
                )
            }
        }

        /**
         * A missing bundle, missing key or stored null all give the empty string.
         */
        private fun readUserId(fragment: RegisterUserActivatedFragment): String = fragment.arguments?.getString("ARG_USER_ID") ?: ""
    }

    interface OnRegisterUserActivatedListener {

        fun onUserActivated(userId: String?)
    }
}
