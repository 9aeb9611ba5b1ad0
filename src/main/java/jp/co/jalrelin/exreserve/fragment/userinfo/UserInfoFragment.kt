/*
 * Asks the user to send a one-time password before the member information is shown. newInstance
 * stores an SMS flag in the arguments; onViewCreated reads it, sets the description text and the
 * action bar title, and makes the send button pass the flag to the host's OnUserInfoListener.
 * Nothing else is sent from here. The listener exists from onAttach to onDetach, the binding from
 * onCreateView to onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUserInfoBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

/**
 * 会員情報の表示前に、ワンタイムパスワードの送信を求める画面.
 */
class UserInfoFragment : BaseFragment() {

    private var binding: FragmentUserInfoBinding? = null

    /**
     * Throws when read outside the view's lifetime, since binding is null then.
     */
    private val requireBinding get() = binding!!

    /**
     * Receives exactly the SMS flag given to newInstance.
     */
    interface OnUserInfoListener {
        fun requestSmsAuthentication(toChange: Boolean)
    }

    private var listener: OnUserInfoListener? = null

    companion object {
        private const val ARG_IS_SMS_AUTHENTICATION = "ARG_IS_SMS_AUTHENTICATION"

        fun newInstance(isSmsAuthentication: Boolean): UserInfoFragment {
            return UserInfoFragment().apply {
                arguments = bundleOf(ARG_IS_SMS_AUTHENTICATION to isSmsAuthentication)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnUserInfoListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserInfoBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean gives false for a missing key, and the elvis covers missing arguments, so
        // both cases count as false.
        val isSmsAuthentication = arguments?.getBoolean(ARG_IS_SMS_AUTHENTICATION) ?: false

        requireBinding.descriptionText.text = getString(R.string.user_info_send_onetime_pass_description)

        requireBinding.sendButton.setOnClickListener {
            // The flag was read once when the view was created, and each tap sends that same
            // value.
            listener?.requestSmsAuthentication(isSmsAuthentication)
        }

        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.user_info_title))
    }
}
