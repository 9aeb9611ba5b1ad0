/*
 * Shows a non-cancelable alert whose message and buttons come from the Type stored in the
 * arguments. newInstance writes the Type under the enum class's simple name, and the lazy type
 * property reads it back with that same key when onCreateDialog builds the AlertDialog. The host
 * activity is picked up as the listener in onAttach and dropped in onDetach. The button handlers
 * receive the builder, the type and this fragment. show refuses to add a second copy while one
 * with the same tag is present.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent

/**
 * 生体認証の案内. Offered after a login; the buttons store the choice (BiometricGuidanceOkClickListener,
 * BiometricGuidanceCancelClickListener) and tell the host activity when it implements
 * BiometricGuidanceDialogListener.
 */
class BiometricGuidanceDialogFragment : DialogFragment() {

    /**
     * Each type fixes the message and the buttons; a null button id leaves that button out.
     */
    enum class Type(
        @StringRes val messageResId: Int,
        @StringRes val positiveButtonResId: Int,
        @StringRes val negativeButtonResId: Int?
    ) {
        /** 生体認証をすぐに使える */
        CAN_USE(
            R.string.biometric_guidance_dialog_message_can_use,
            R.string.biometric_guidance_dialog_button_use,
            R.string.biometric_guidance_dialog_button_not_use
        ),

        /** 端末の設定後に使える */
        CAN_USE_AFTER_CONFIGURATION(
            R.string.biometric_alert_dialog_message_can_use_after_configuration,
            R.string.biometric_alert_dialog_button_configure,
            R.string.cancel
        ),

        /** 次回ログインから使える */
        CAN_USE_NEXT_LOGIN(
            R.string.biometric_guidance_dialog_message_can_use_next_login,
            R.string.ok,
            null
        ),
    }

    /**
     * Implemented by the host; onAttach assigns it only when the attaching context itself
     * implements this interface, so a parent fragment implementing it is never picked up.
     */
    interface BiometricGuidanceDialogListener {
        fun onUseBiometricNow()
        fun onOpenBiometricSetting()
        fun onUseNextLogin()
        fun onCancelBiometricUse()
        fun onCancelBiometricSetting()
    }

    companion object {
        /**
         * The key is Type::class.java.simpleName, which the lazy type property must read with the
         * same key; the enum value goes into the Bundle as a Serializable, which every Kotlin enum
         * is.
         */
        fun newInstance(type: Type): BiometricGuidanceDialogFragment {
            return BiometricGuidanceDialogFragment().apply {
                arguments = bundleOf(Type::class.java.simpleName to type)
            }
        }
    }

    /**
     * Without the argument the cast throws, so create instances through newInstance.
     */
    private val type: Type by lazy { arguments?.getSerializable(Type::class.java.simpleName) as Type }

    /**
     * Public read, private write: it is null when the host does not implement the interface and
     * again after onDetach, so any reader must handle null.
     */
    var listener: BiometricGuidanceDialogListener? = null
        private set

    fun show(manager: FragmentManager) {
        // If a fragment with this tag is already in the manager, the call does nothing; two quick
        // calls give one dialog, not two.
        if (manager.findFragmentByTag("BiometricGuidanceDialogFragment") == null) {
            super.show(manager, "BiometricGuidanceDialogFragment")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BiometricGuidanceDialogListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Public wrapper around the logAnalyticsEvent extension, so code holding a reference to this
     * fragment can log events through it.
     */
    fun sendSelectContentEvent(event: String, params: Bundle) {
        logAnalyticsEvent(event, params)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The user has to press a button, so the choice is always stored.
        isCancelable = false
        // requireActivity throws when the fragment is not attached, which does not happen while
        // the framework is creating the dialog.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.biometric_auth_dialog_title)
        builder.setMessage(type.messageResId)
        builder.setPositiveButton(type.positiveButtonResId, BiometricGuidanceOkClickListener(builder, type, this))
        // Only CAN_USE_NEXT_LOGIN has a null id here, so its dialog shows the OK button alone.
        type.negativeButtonResId?.let {
            builder.setNegativeButton(it, BiometricGuidanceCancelClickListener(builder, type, this))
        }
        return builder.create()
    }
}
