/*
 * Shows a static notice screen with one guidance button, whose tap is passed to the host through
 * TourProductGuidanceListener. The fragment takes no arguments. The toolbar title is set in
 * onViewCreated, and the button's click handler is attached in onActivityCreated, where the
 * binding already exists. Each resume also asks the listener to refresh.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTourProductGuidanceBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener

class TourProductGuidanceFragment : BaseFragment() {
    interface TourProductGuidanceListener : ToolbarSetItemListener {
        fun onGuidanceButtonPressed()
    }

    private var binding: FragmentTourProductGuidanceBinding? = null

    /**
     * Set only when the host activity implements the interface; otherwise tapping the guidance
     * button does nothing.
     */
    private var listener: TourProductGuidanceListener? = null

    private fun getBinding() = binding!!

    private fun notifyGuidanceButton() {
        listener?.onGuidanceButtonPressed()
    }

    private fun onGuidanceButtonClick(view: View) {
        notifyGuidanceButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is TourProductGuidanceListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTourProductGuidanceBinding.inflate(inflater, container, false)

        return getBinding()
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, not only the first.
        listener?.onRefresh()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarTitle(getString(R.string.notice), true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Relies on onActivityCreated running after onCreateView and before onDestroyView clears
        // the binding, so getBinding is non-null here.
        getBinding()
            .guidanceButton
            .setOnClickListener { onGuidanceButtonClick(it) }
    }

    companion object {
        fun newInstance(): TourProductGuidanceFragment =
            TourProductGuidanceFragment()
    }
}
