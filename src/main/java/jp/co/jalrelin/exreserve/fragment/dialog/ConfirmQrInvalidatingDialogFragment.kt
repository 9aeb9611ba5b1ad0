/*
 * Confirms that the user wants a QR code invalidated, logging each answer to Firebase Analytics.
 * OK logs a SELECT_CONTENT event with the positive content type and then calls
 * onQrInvalidationConfirmed; Cancel logs only the negative content type. The AlertDialog closes
 * itself after either button. show skips a second copy under the same tag, and onAttach chooses
 * the listener from the target fragment, parent fragment or context.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

class ConfirmQrInvalidatingDialogFragment : DialogFragment() {

    companion object {

        fun newInstance(): ConfirmQrInvalidatingDialogFragment {
            return ConfirmQrInvalidatingDialogFragment()
        }
    }

    private var listener: ConfirmQrInvalidatingListener? = null

    /**
     * Skips showing when a dialog with this tag is already in the manager, so repeated taps give
     * one dialog.
     */
    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("ConfirmQrInvalidatingDialogFragment") == null) {
            show(fragmentManager, "ConfirmQrInvalidatingDialogFragment")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The target fragment (the account menu sets itself) or a parent fragment takes
        // precedence over the activity; if it doesn't implement the listener, listener stays null
        // and OK only logs.
        listener = (targetFragment ?: parentFragment ?: context) as? ConfirmQrInvalidatingListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        return AlertDialog.Builder(requireContext())
            .apply {
                setMessage(R.string.nav_confirm_qr_invalid)
                setPositiveButton(R.string.ok, this@ConfirmQrInvalidatingDialogFragment::onPositiveButtonClicked)
                setNegativeButton(R.string.cancel, this@ConfirmQrInvalidatingDialogFragment::onNegativeButtonClicked)
            }
            .create()
    }

    private fun onPositiveButtonClicked(dialogInterface: DialogInterface, which: Int) {
        // The event is logged before the listener runs, so it is recorded even when no listener is
        // attached.
        analyticsFor(this).logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_TICKETING_QR_CONFIRM_POSITIVE.value
            )
        )
        listener?.onQrInvalidationConfirmed()
    }

    /**
     * Cancel has no listener callback; it only records the negative choice.
     */
    private fun onNegativeButtonClicked(dialogInterface: DialogInterface, which: Int) {
        analyticsFor(this).logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_TICKETING_QR_CONFIRM_NEGATIVE.value
            )
        )
    }

    interface ConfirmQrInvalidatingListener {
        fun onQrInvalidationConfirmed()
    }
}
