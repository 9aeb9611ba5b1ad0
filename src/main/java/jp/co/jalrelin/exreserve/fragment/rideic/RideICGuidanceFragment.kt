/*
 * Shows guidance text before the boarding IC card is chosen and hands control back to the host
 * when the user taps next. newInstance serializes a RideICGuidanceViewModel into the arguments;
 * createViewModel reads it back lazily the first time onViewCreated touches viewModel, and its
 * message fills the guidance text. The toolbar gets the boarding IC title, and the next button
 * calls onContinueRequested on the host if the host implements RideICGuidanceListener. The
 * listener is held from onAttach to onDetach, the binding from onCreateView to onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.rideic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcGuidanceBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICGuidanceViewModel

/**
 * 乗車ICカード指定の案内画面
 */
class RideICGuidanceFragment : BaseFragment() {

    interface RideICGuidanceListener {

        /**
         * 案内を確認して乗車ICカード指定へ進みます
         */
        fun onContinueRequested()
    }

    /**
     * Null unless the host context implements RideICGuidanceListener, so taps on next are ignored
     * while it is unset.
     */
    private var listener: RideICGuidanceListener? = null

    private var _binding: FragmentRideIcGuidanceBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Read on first use from the arguments set by newInstance.
     */
    private val viewModel: RideICGuidanceViewModel by lazy {
        createViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RideICGuidanceListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideIcGuidanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarTitle(getString(R.string.specify_boarding_ic_title))

        binding.guidanceMessageText.text = viewModel.getMessage()
        // A method reference fits here because onNextClick takes the clicked View, just as
        // View.OnClickListener does.
        binding.nextButton.setOnClickListener(::onNextClick)
    }

    /**
     * The clicked view is not used; the tap only forwards to the host.
     */
    private fun onNextClick(view: View) {
        listener?.onContinueRequested()
    }

    private fun createViewModel(): RideICGuidanceViewModel {
        // KEY_VIEW_MODEL must match the key newInstance writes, or the view model cannot be read.
        return arguments?.getSerializable(KEY_VIEW_MODEL) as RideICGuidanceViewModel
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_ic_guidance_view_model"

        /**
         * インスタンスを生成します。
         *
         * @param viewModel [RideICGuidanceViewModel] 画面に渡す値
         * @return [RideICGuidanceFragment]
         */
        fun newInstance(viewModel: RideICGuidanceViewModel): RideICGuidanceFragment {
            val fragment = RideICGuidanceFragment()
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
