/*
 * Wraps an AlertDialog in a DialogFragment whose title, message, button labels and outside-tap
 * flag travel as fragment arguments built by the companion factories. onCreate restores saved
 * @State fields and then re-reads the arguments, and onCreateDialog builds the dialog from those
 * fields. Button presses, the back key and cancellation run the positive or negative callback and
 * record the choice in isSelectedPositive, which onDismiss hands to dismissListener. The callbacks
 * and listener are plain properties, so the host must assign them, including after the fragment is
 * recreated.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver

/**
 * すべてのダイアログに使いまわしてください。
 */
class CustomDialogFragment : DialogFragment() {

    companion object {

        /**
         * Bundle keys shared by newInstanceWithOptions, which writes them, and onCreate, which
         * reads them back.
         */
        private val titleArgKey = "arg_title"
        private val messageArgKey = "arg_message"
        private val positiveTextArgKey = "positive_text_message"
        private val negativeTextArgKey = "negative_text_message"
        private val outSideCancelableArgKey = "arg_outside_cancelable"

        /**
         *　メッセージのみのダイアログ。タイトルを使わないので注意。
         */
        fun newInstance(
            message: String,
            positiveMesage: String?,
            negativeMesage: String? = null
        ) = newInstanceWithOptions(null, message, positiveMesage, negativeMesage, false)

        /**
         *　オプションを設定できるダイアログを生成します。
         */
        fun newInstanceWithOptions(
            title: String?,
            message: String,
            positiveMesage: String?,
            negativeMesage: String?,
            outSideCancelable: Boolean
        ): CustomDialogFragment {
            // Stored as arguments, the values come back with the fragment when the framework
            // recreates it, and onCreate reads them from there.
            val fragment = CustomDialogFragment()
            fragment.arguments = bundleOf(
                titleArgKey to title,
                messageArgKey to message,
                positiveTextArgKey to positiveMesage,
                negativeTextArgKey to negativeMesage,
                outSideCancelableArgKey to outSideCancelable
            )
            return fragment
        }
    }

    /**
     *　押されたボタンから処理するときに利用してください。
     */
    @State
    var isSelectedPositive = false

    /**
     * Receives the last recorded choice on dismissal; false covers the negative button, the back
     * key, cancellation and any dismissal without a button press.
     */
    fun interface OnCustomDialogDismissListener {
        fun onDialogDismissed(isSelectedPositive: Boolean)
    }

    /**
     *　ユーザが OK ボタン（肯定側）を押したら処理するコールバック
     */
    var onPositiveCallback: (() -> Unit)? = null

    /**
     *　ユーザが NG ボタン（否定側）を押したら処理するコールバック
     */
    var onNegativeCallback: (() -> Unit)? = null

    /**
     * ダイアログが dismiss されたときに処理するコールバック
     */
    var dismissListener: OnCustomDialogDismissListener? = null

    @State
    var title: String? = null

    @State
    var message: String? = null

    @State
    var positiveText: String? = null

    @State
    var negativeText: String? = null

    @State
    var outSideCancelable = false

    private fun invokeNegativeCallback() = onNegativeCallback?.invoke()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved fields are restored first, then the argument reads below overwrite title, message,
        // button texts and outSideCancelable, so of the saved fields only isSelectedPositive keeps
        // its restored value.
        StateSaver.restoreInstanceState(this, savedInstanceState)
        title = arguments?.getString(titleArgKey)
        message = arguments?.getString(messageArgKey)
        positiveText = arguments?.getString(positiveTextArgKey)
        negativeText = arguments?.getString(negativeTextArgKey)
        // With no arguments bundle the dialog defaults to cancel-on-outside-tap; newInstance
        // always passes false.
        outSideCancelable = arguments?.getBoolean(outSideCancelableArgKey, true) ?: true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    /**
     * Cancellation, for example an outside tap when outSideCancelable is true, counts as a
     * negative answer; onDismiss then follows with isSelectedPositive as last recorded.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        invokeNegativeCallback()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDialogDismissed(isSelectedPositive)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // built.
        val dialog = AlertDialog.Builder(activity!!).create()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            positiveText,
        ) { _, _ ->
            // 1つ目のパラメータはダイアログ
            // 2つ目のパラメータはどの button を選んだか
            onPositiveCallback?.invoke()
            // AlertDialog dismisses after the click handler returns, so onDismiss sees true here.
            isSelectedPositive = true
        }

        // The negative button exists only when negativeText is non-null and non-empty, so
        // newInstance with its default null gives a single-button dialog.
        if (!negativeText.isNullOrEmpty()) {
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                negativeText
            ) { _, _ ->
                invokeNegativeCallback()
                isSelectedPositive = false
            }
        }

        // Returning true consumes back and dismisses on its first event; other keys are passed on.
        // Because back is consumed here, the dialog never cancels through it, so onCancel does not
        // run and the negative callback fires once.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                invokeNegativeCallback()
                isSelectedPositive = false
                dialog.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        dialog.setCanceledOnTouchOutside(outSideCancelable)
        return dialog
    }
}
