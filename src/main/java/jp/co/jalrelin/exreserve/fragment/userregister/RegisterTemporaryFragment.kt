/*
 * Shows the screen that ends temporary registration. Its only action is the complete button, which
 * logs an analytics event and then tells the host through OnRegisterTemporaryListener. The action
 * bar is set in onResume with the NO_DRAWER style and the completion title, so it is reapplied
 * each time the fragment resumes.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterTemporaryBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

class RegisterTemporaryFragment : BaseFragment() {

    /**
     * Set in onAttach only when the host implements OnRegisterTemporaryListener; otherwise the
     * button only logs.
     */
    private var listener: OnRegisterTemporaryListener? = null

    private var _binding: FragmentRegisterTemporaryBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentRegisterTemporaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            buttonCompleteTemporary.setOnClickListener {

                onCompleteClick()
            }
        }
    }

    /**
     * Set here rather than in onViewCreated, so the bar is restored on every resume, including a
     * return to this screen.
     */
    override fun onResume() {
        super.onResume()

        setupActionBarWithStyle(
            ActionBarStyle.NO_DRAWER,
            getString(R.string.completion)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnRegisterTemporaryListener) {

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

        // The event is logged before the host is told, so it is recorded even if the host then
        // leaves this screen.
        AnalyticsConstants.TOUCH_EX_MEMBERS_TEMPORARY_REGISTRATION_COMPLETE.apply {

            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to value,
                    "item_id" to itemId!!.expressReserveId
                )
            )
        }

        listener?.onRegisterTemporaryComplete()
    }

    /**
     * The non-null assertion throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding: FragmentRegisterTemporaryBinding
        get() = _binding!!

    companion object {

        /**
         * Takes no arguments; the screen needs no input.
         */
        fun newInstance(): RegisterTemporaryFragment {
            return RegisterTemporaryFragment()
        }
    }

    interface OnRegisterTemporaryListener {

        fun onRegisterTemporaryComplete()
    }
}
