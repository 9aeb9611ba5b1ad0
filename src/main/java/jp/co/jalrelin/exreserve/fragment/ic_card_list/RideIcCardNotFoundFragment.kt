/*
 * Shows the empty state of the IC card screen: an animation loaded from an asset file and, when
 * the passed RideIcCardViewModel's hasFewCards is true, an add button. It follows the same flow as
 * the list screen. The view model arrives as a serialized argument, and the host activity is
 * reached through a listener held from onAttach to onDetach. The add click is logged before it is
 * forwarded, and onFragmentReady is sent after setup.
 */
package jp.co.jalrelin.exreserve.fragment.ic_card_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcCardNotFoundBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.viewmodel.ride_ic_card.RideIcCardViewModel

/**
 * IC乗車券が未登録画面
 */
class RideIcCardNotFoundFragment : BaseFragment() {

    /**
     * This is a separate nested type from RideIcCardListFragment.OnIcCardListListener, despite the
     * same name and methods. The host must implement this one for this fragment to reach it.
     */
    interface OnIcCardListListener {
        fun onAddCardClick()
        fun onFragmentReady(fragment: Fragment)
    }

    private var _binding: FragmentRideIcCardNotFoundBinding? = null
    private val binding get() = _binding!!

    private lateinit var rideIcCardViewModel: RideIcCardViewModel

    private var listener: OnIcCardListListener? = null

    companion object {
        fun newInstance(model: RideIcCardViewModel): RideIcCardNotFoundFragment {
            return RideIcCardNotFoundFragment().also {
                // Keyed by the model's simple class name, matching the lookup in onViewCreated.
                it.arguments = bundleOf(model::class.java.simpleName to model)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnIcCardListListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRideIcCardNotFoundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.ic_card_list), displayBackButton = true)
        // Started here rather than in onViewCreated, so the animation plays again whenever the
        // screen resumes. The file was already set in onViewCreated, which runs before the first
        // resume.
        binding.animationView.playAnimation()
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

        rideIcCardViewModel = arguments?.getSerializable(RideIcCardViewModel::class.java.simpleName) as RideIcCardViewModel

        with(binding) {
            animationView.setAnimation("ani_train_01.json")
            addCardButton!!.apply {
                // Same visibility rule as the list screen's add button.
                visibility = if (rideIcCardViewModel.hasFewCards) View.VISIBLE else View.GONE
                setOnClickListener {
                    // IC乗車券を追加をクリック
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_CARD_ADD.value)
                    )
                    listener?.onAddCardClick()
                }
            }
        }
        listener?.onFragmentReady(this)
    }
}
