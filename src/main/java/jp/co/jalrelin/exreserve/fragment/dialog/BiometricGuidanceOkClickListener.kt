/*
 * Handles the positive button of the biometric guidance dialog. After the stored settings are
 * updated, it branches on the dialog type to log a Firebase select-content event and call the
 * matching listener method, then dismisses the fragment. The next-login type notifies the listener
 * without logging any event. The listener is nullable, so when none is attached only the saved
 * settings and the dismissal take effect.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.manager.BiometricAlertManager
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import timber.log.Timber

internal class BiometricGuidanceOkClickListener(private val builder: AlertDialog.Builder,
                                                private val type: BiometricGuidanceDialogFragment.Type,
                                                private val fragment: BiometricGuidanceDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {

        // Confirming marks the guidance shown and turns biometric auth on for every type; the cancel
        // listener also marks it shown but turns auth off.
        BiometricAlertManager.displayedFirstGuidance(true, builder.context)
        BiometricAuthManager.setActivated(true, builder.context)

        when (type) {
            BiometricGuidanceDialogFragment.Type.CAN_USE -> {
                fragment.sendSelectContentEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_BIOMETRIC_USE.value))
                fragment.listener?.onUseBiometricNow()
            }
            BiometricGuidanceDialogFragment.Type.CAN_USE_AFTER_CONFIGURATION -> {
                fragment.sendSelectContentEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_BIOMETRIC_SETTING.value))
                fragment.listener?.onOpenBiometricSetting()
            }
            BiometricGuidanceDialogFragment.Type.CAN_USE_NEXT_LOGIN -> {
                fragment.listener?.onUseNextLogin()
            }
            else -> {
                // Reached for any type without a case above; the settings were already saved, and
                // the dialog still closes.
                Timber.e("Something went wrong")
            }
        }
        fragment.dismiss()
    }
}
