/*
 * Notice screen shown before a pass reminder. It hides its caution text when isOverseasMode() is
 * true. Pressing its button calls the host's PassReminderNoticeListener.onNoticeConfirmed. The
 * host receives that callback only if it implements the listener interface, which onAttach checks.
 * The action bar title is set on view creation and again after a back stack pop.
 */
package jp.co.jalrelin.exreserve.fragment.passreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassReminderNoticeBinding
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

class PassReminderNoticeFragment : DetectPopBackStackFragment() {

    companion object {

        fun newInstance(): PassReminderNoticeFragment =
            PassReminderNoticeFragment()

    }

    /**
     * Implemented by the host activity to learn that the user pressed the notice button.
     */
    interface PassReminderNoticeListener {

        fun onNoticeConfirmed()

    }

    /**
     * Assigned in onAttach only when the context implements PassReminderNoticeListener. Otherwise
     * confirmations are ignored.
     */
    private var listener: PassReminderNoticeListener? = null

    private var _binding: FragmentPassReminderNoticeBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * window.
     */
    private val binding: FragmentPassReminderNoticeBinding
        get() = _binding!!

    private lateinit var cautionView: TextView

    /**
     * Does nothing when no listener was attached.
     */
    private fun notifyListener() {
        listener?.onNoticeConfirmed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PassReminderNoticeListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentPassReminderNoticeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cautionView = binding.passReminderNoticeCaution

        // The caution text is hidden only when isOverseasMode() says so. Otherwise it keeps the
        // visibility set in the layout.
        if (isOverseasMode()) {
            cautionView.visibility = View.GONE
        }

        // Each press calls onNoticeConfirmed again, so repeated taps reach the host repeatedly.
        binding.passReminderNoticeButton.setOnClickListener {
            notifyListener()
        }

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.notice)
        )
    }

    /**
     * The notice title is set again when this fragment becomes visible after a back stack pop.
     */
    override fun onPopBackStack() {
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.notice)
        )
    }

}
