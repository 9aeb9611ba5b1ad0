/*
 * Shows the completion screen for the boarding IC designation and sets up a register-route button
 * and a back-to-top button from a serialized view model passed in the arguments. newInstance
 * stores the view model in the argument bundle, and the lazy viewModel reads it back on first use,
 * so the fragment must be created through newInstance. Each click logs a Firebase Analytics
 * SELECT_CONTENT event and then forwards to the host through RideICSpecifiedCompleteListener,
 * which is taken from the context in onAttach and cleared in onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.rideic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcSpecifiedCompleteBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.rideic.DesignationType
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedCompleteViewModel

/**
 * 乗車ICカード指定完了画面
 */
class RideICSpecifiedCompleteFragment : BaseFragment() {

    /**
     * Implemented by the host; if the attached context does not implement it, the listener stays
     * null and both buttons only log their analytics events.
     */
    interface RideICSpecifiedCompleteListener {

        /**
         * 経路の登録を行います
         */
        fun onRegisterRoute()

        /**
         * トップに戻ります
         */
        fun onBackToTop()
    }

    /**
     * Non-null only between onAttach and onDetach, so every call through it uses a safe call and
     * does nothing while detached.
     */
    private var listener: RideICSpecifiedCompleteListener? = null

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so the fragment does not
     * keep a destroyed view hierarchy.
     */
    private var _binding: FragmentRideIcSpecifiedCompleteBinding? = null

    /**
     * Throws if read outside the view lifecycle, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding
        get() = _binding!!

    /**
     * Built on first access from the arguments bundle, so the first read in onViewCreated needs
     * the arguments that newInstance sets.
     */
    private val viewModel: RideICSpecifiedCompleteViewModel by lazy {
        createViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RideICSpecifiedCompleteListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideIcSpecifiedCompleteBinding.inflate(inflater, container, false)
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
        setupToolbarTitle(getString(R.string.completion))

        with(binding) {
            // 経路登録ボタンの表示と文言を指定種別に応じて設定する
            with(registerButton) {
                // The button is shown only when isNoDisplayed() returns false.
                isVisible = !viewModel.isNoDisplayed()
                // Any designation type other than OUTWARD or RETURN leaves the button text empty.
                text = when (viewModel.designationType) {
                    DesignationType.OUTWARD -> getString(R.string.specification_ic_complete_register_the_outward_route)
                    DesignationType.RETURN -> getString(R.string.specification_ic_complete_register_the_return_route)
                    else -> ""
                }

                setOnClickListener(::onRegisterClick)
            }

            backToTopButton.setOnClickListener(::onBackToTopClick)
        }
    }

    /**
     * Logs an event whose content type depends on the designation type, and logs nothing for other
     * types. It then asks the listener to register the route whatever the type is.
     */
    private fun onRegisterClick(view: View) {
        // Firebase Analyticsイベント送信
        when (viewModel.designationType) {
            DesignationType.OUTWARD -> {
                // 往路経路登録 Analyticsイベント送信
                logAnalyticsEvent(
                    event = FirebaseAnalytics.Event.SELECT_CONTENT,
                    params = bundleOf(
                        FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_OUTWARD_ROUTE_SPECIFY.value,
                    ),
                )
            }
            DesignationType.RETURN -> {
                // 復路経路登録 Analyticsイベント送信
                logAnalyticsEvent(
                    event = FirebaseAnalytics.Event.SELECT_CONTENT,
                    params = bundleOf(
                        FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RETURN_ROUTE_SPECIFY.value,
                    ),
                )
            }
            else -> { }
        }

        listener?.onRegisterRoute()
    }

    private fun onBackToTopClick(view: View) {
        logAnalyticsEvent(
            event = FirebaseAnalytics.Event.SELECT_CONTENT,
            params = bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_SPECIFIED_BACK_TO_TOP.value,
            ),
        )
        listener?.onBackToTop()
    }

    /**
     * The non-null cast needs newInstance to have stored the view model under KEY_VIEW_MODEL; an
     * absent entry cannot be cast.
     */
    private fun createViewModel(): RideICSpecifiedCompleteViewModel {
        return arguments?.getSerializable(KEY_VIEW_MODEL) as RideICSpecifiedCompleteViewModel
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_ic_complete_view_model"

        /**
         * インスタンスを生成します。
         *
         * @param viewModel [RideICSpecifiedCompleteViewModel] 画面に渡す値
         * @return [RideICSpecifiedCompleteFragment]
         */
        fun newInstance(viewModel: RideICSpecifiedCompleteViewModel): RideICSpecifiedCompleteFragment {
            val fragment = RideICSpecifiedCompleteFragment()
            // The view model goes into the arguments bundle as a Serializable, so it can be read
            // back after the fragment is recreated.
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
