/*
 * Shows a biometric alert that the user must answer with a button, taking its title, message and
 * buttons from an AlertType passed in the arguments. newInstance stores the type, and alertType
 * reads it back lazily the first time createAlertDialog needs it. onAttach keeps the host activity
 * as the listener only if it implements BiometricAlertDialogListener; otherwise button taps just
 * dismiss. Each click handler maps the current type to one listener callback and then dismisses.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.jalrelin.exreserve.R
import timber.log.Timber

class BiometricAlertDialogFragment : DialogFragment() {

    /**
     * A null button id leaves that button off the dialog, so INVALIDATED shows only a positive
     * button and CAN_USE_AFTER_CONFIGURATION shows both.
     */
    enum class AlertType(
        @StringRes val titleResId: Int,
        @StringRes val messageResId: Int,
        @StringRes val positiveButtonResId: Int? = null,
        @StringRes val negativeButtonResId: Int? = null,
    ) {

        CAN_USE_AFTER_CONFIGURATION(
            titleResId = R.string.biometric_alert_dialog_title_temporary_not_available,
            messageResId = R.string.biometric_alert_dialog_message_can_use_after_configuration,
            positiveButtonResId = R.string.biometric_alert_dialog_button_configure,
            negativeButtonResId = R.string.cancel,
        ),

        INVALIDATED(
            titleResId = R.string.biometric_alert_dialog_title_temporary_not_available,
            messageResId = R.string.biometric_alert_dialog_message_invalidated,
            positiveButtonResId = R.string.ok,
        ),
    }

    interface BiometricAlertDialogListener {

        fun onConfigureRequested()
        fun onConfigurationCancelled()
        fun onInvalidatedAcknowledged()
    }

    companion object {

        /**
         * The enum goes into the bundle as a Serializable under its simple class name,
         * "AlertType"; alertType must read with the same key.
         */
        fun newInstance(type: AlertType): BiometricAlertDialogFragment {
            return BiometricAlertDialogFragment().apply {
                arguments = bundleOf(
                    AlertType::class.java.simpleName to type,
                )
            }
        }
    }

    /**
     * If the arguments are missing or lack the entry, the cast of null to AlertType throws on
     * first access instead of yielding null.
     */
    private val alertType: AlertType by lazy {
        arguments?.getSerializable(AlertType::class.java.simpleName) as AlertType
    }

    private var listener: BiometricAlertDialogListener? = null

    /**
     * Skips showing when a fragment with this tag is already in the manager, so repeated calls
     * such as a double tap give one dialog.
     */
    fun show(manager: FragmentManager) {
        if (manager.findFragmentByTag("BiometricAlertDialogFragment") == null) {
            super.show(manager, "BiometricAlertDialogFragment")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let {
            if (it is BiometricAlertDialogListener) {
                listener = it
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: Activity = this.activity!!
        return createAlertDialog(activity)
    }

    private fun createAlertDialog(activity: Activity): Dialog {
        // Cancelling is turned off on both the fragment and the builder, so back presses and
        // outside taps do nothing and the dialog ends only through a button handler.
        this.isCancelable = false

        return AlertDialog.Builder(activity).apply {
            setCancelable(false)
            setTitle(alertType.titleResId)
            setMessage(alertType.messageResId)

            alertType.positiveButtonResId?.let {
                setPositiveButton(it, this@BiometricAlertDialogFragment::onPositiveButtonClicked)
            }

            alertType.negativeButtonResId?.let {
                setNegativeButton(it, this@BiometricAlertDialogFragment::onNegativeButtonClicked)
            }
        }.create()
    }

    private fun onPositiveButtonClicked(dialog: DialogInterface?, which: Int) {
        // The when is exhaustive over AlertType, so a new type forces a decision on its positive
        // callback.
        when (alertType) {
            AlertType.CAN_USE_AFTER_CONFIGURATION -> listener?.onConfigureRequested()
            AlertType.INVALIDATED -> listener?.onInvalidatedAcknowledged()
        }
        dismiss()
    }

    private fun onNegativeButtonClicked(dialog: DialogInterface?, which: Int) {
        // Only CAN_USE_AFTER_CONFIGURATION defines a negative button, so with the current types
        // the else branch only logs.
        when (alertType) {
            AlertType.CAN_USE_AFTER_CONFIGURATION -> listener?.onConfigurationCancelled()
            else -> Timber.d("Something went wrong")
        }
        dismiss()
    }
}
