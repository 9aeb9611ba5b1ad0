/*
 * Shows a notice screen for stopping delivery to a mobile phone number and reports the user's stop
 * request to the host activity. The message text is built after the view exists by passing the app
 * name into a format string. The action bar gets the normal style with a notice title. Requests
 * reach the host only when it implements UnRegisterPhoneListener, and the binding is valid only
 * between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.mail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnregisterPhoneBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

/**
 * 携帯電話番号配信停止画面フラグメント
 */
class UnRegisterPhoneFragment : BaseFragment() {

    private lateinit var textView: TextView

    private var listener: UnRegisterPhoneListener? = null

    private var binding: FragmentUnregisterPhoneBinding? = null
    /**
     * Non-null accessor for the views. It throws outside the view lifetime because onDestroyView
     * clears the backing field.
     */
    private val _binding: FragmentUnregisterPhoneBinding
        get() = binding!!

    /**
     * イベント通知用リスナー
     */
    interface UnRegisterPhoneListener {

        fun onUnregisterRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnRegisterPhoneListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnregisterPhoneBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textView = _binding.messageText
        val messageFormat =
            String.format(Locale.getDefault(), getString(R.string.unregister_phone_message_format), getString(R.string.app_name))
        textView.text = messageFormat

        _binding.unregisterButton.setOnClickListener {
            notifyUnregister()
        }

        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.notice))
    }

    /**
     * イベント通知：携帯電話配信停止依頼
     */
    private fun notifyUnregister() {
        // Does nothing when the host activity does not implement the listener.
        listener?.onUnregisterRequested()
    }


    companion object {

        fun newInstance(): UnRegisterPhoneFragment {
            return UnRegisterPhoneFragment()
        }
    }
}
