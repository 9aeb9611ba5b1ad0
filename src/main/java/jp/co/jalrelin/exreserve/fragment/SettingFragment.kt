/*
 * Shows the settings screen with a membership detail entry, a biometric login switch and an
 * analytics tracking switch. The membership status passed to newInstance decides whether the
 * detail button and the status layout appear, and clicks reach the host activity only when it
 * implements SettingEventListener. The switches take their starting state from
 * BiometricAuthManager and FirebaseTrackingManager and write each toggle straight back. The
 * build-wide Binary.isForeign flag decides whether the biometric switch is wired, whether the
 * separator shows, and which analytics constants are logged.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentSettingBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import jp.co.jalrelin.exreserve.manager.FirebaseTrackingManager
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType

class SettingFragment : BaseFragment() {

    private var listener: SettingEventListener? = null

    private var _binding: FragmentSettingBinding? = null
    private val binding get() = _binding!!

    /**
     * Null when no status was passed; null falls into the else branch below, so the button stays
     * visible.
     */
    private val membershipStatus: MembershipStatusType? by lazy {
        arguments?.getSerializable("arg_membership_status_type") as MembershipStatusType?
    }

    interface SettingEventListener {
        fun onMembershipDetailClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SettingEventListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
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

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.nav_setting), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.membershipDetailButton.apply {
            // Hidden only for CANCELED and LEFT; for example, a null status gives false inside the
            // when, so the negation makes the button visible.
            isVisible = !when (membershipStatus) {
                MembershipStatusType.CANCELED,
                MembershipStatusType.LEFT -> true

                else -> false
            }

            // The status layout copies the button's visibility, so both appear or disappear
            // together.
            binding.membershipStatusLayout.root.isVisible = isVisible

            // The click listener is attached only when the button is visible, so a hidden button
            // never gets one.
            if (isVisible) {
                setOnClickListener { listener?.onMembershipDetailClicked() }
            }
        }

        // 海外でない場合のみ生体認証スイッチを設定
        if (Binary.isForeign.not()) {
            // On foreign builds this block is skipped, so the switch is neither set from nor saved
            // to BiometricAuthManager here.
            binding.biometricSwitch.apply {
                isChecked = BiometricAuthManager.isActivated(context)
                setOnCheckedListener {
                    BiometricAuthManager.setActivated(it, context)
                }
            }
        }

        // 海外の場合にセパレーターを非表示にする
        val isForHide = Binary.isForeign
        binding.separator.isVisible = isForHide.not()

        binding.firebaseSwitch.apply {
            isChecked = FirebaseTrackingManager.isTrackingEnabled(context)
            // Enabling saves the setting before logging, and disabling logs before saving, so each
            // toggle is logged at a point where the saved setting is on; foreign builds use the
            // _OR variant of each constant.
            setOnCheckedListener { isTracking ->
                if (isTracking) {
                    FirebaseTrackingManager.setTrackingEnabled(context, isTracking)
                    if (Binary.isForeign) {
                        this@SettingFragment.logAnalyticsEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_FIREBASE_ON_OR.value)
                        )
                    } else {
                        this@SettingFragment.logAnalyticsEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_FIREBASE_ON.value)
                        )
                    }
                } else {
                    if (Binary.isForeign) {
                        this@SettingFragment.logAnalyticsEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_FIREBASE_OFF_OR.value)
                        )
                    } else {
                        this@SettingFragment.logAnalyticsEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_FIREBASE_OFF.value)
                        )
                    }
                    FirebaseTrackingManager.setTrackingEnabled(context, isTracking)
                }
            }
        }
    }

    companion object {
        /**
         * The status may be null; it is stored under the same key that membershipStatus reads
         * back.
         */
        fun newInstance(membershipStatus: MembershipStatusType?) = SettingFragment().apply {
            arguments = bundleOf(
                "arg_membership_status_type" to membershipStatus
            )
        }
    }
}
