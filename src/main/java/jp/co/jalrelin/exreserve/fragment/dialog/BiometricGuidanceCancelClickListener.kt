/*
 * Handles the negative button of the biometric guidance dialog. It records that the first guidance
 * was shown and turns biometric authentication off. Then, for the two types that have a cancel
 * path, it logs a Firebase select-content event and notifies the fragment's listener. Finally it
 * dismisses the fragment. The builder is used only to supply the context for the two manager
 * calls.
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

internal class BiometricGuidanceCancelClickListener(private val builder: AlertDialog.Builder,
                                                    private val type: BiometricGuidanceDialogFragment.Type,
                                                    private val fragment: BiometricGuidanceDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {

        // Both settings are written before the type check, so they are saved even when the type
        // falls to the error branch.
        BiometricAlertManager.displayedFirstGuidance(true, builder.context)
        BiometricAuthManager.setActivated(false, builder.context)

        when (type) {
            BiometricGuidanceDialogFragment.Type.CAN_USE -> {
                fragment.sendSelectContentEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_BIOMETRIC_CANCEL.value))
                fragment.listener?.onCancelBiometricUse()
            }
            BiometricGuidanceDialogFragment.Type.CAN_USE_AFTER_CONFIGURATION -> {
                fragment.sendSelectContentEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_BIOMETRIC_SETTING_CANCEL.value))
                fragment.listener?.onCancelBiometricSetting()
            }
            else -> {
                // Any other type, including the next-login type that the OK listener handles, only
                // logs an error here, and the dismiss below still runs.
                Timber.e("Something went wrong")
            }
        }
        fragment.dismiss()
    }
}
