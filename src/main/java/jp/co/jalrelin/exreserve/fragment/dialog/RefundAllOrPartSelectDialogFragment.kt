/*
 * Offers a list choice between refunding all and refunding part, logs the choice as an analytics
 * select_content event and reports it to the host context if that context implements
 * OnSelectRefundAllOrPartListener. The listener is taken in onAttach and dropped in onDetach, so
 * callbacks reach only the currently attached host. A cancel button and normal cancellation close
 * the dialog without either callback.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.trello.rxlifecycle4.components.support.RxDialogFragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

/**
 *　払戻しの際に、全部払戻しか一部払い戻しを選択するダイアログ
 */
class RefundAllOrPartSelectDialogFragment : RxDialogFragment() {

    interface OnSelectRefundAllOrPartListener {
        fun onRefundPartSelected()
        fun onRefundAllSelected()
    }

    private var listener: OnSelectRefundAllOrPartListener? = null

    companion object {

        fun newInstance(): RefundAllOrPartSelectDialogFragment =
            RefundAllOrPartSelectDialogFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host context is checked; a parent fragment implementing the listener is not
        // picked up.
        if (context is OnSelectRefundAllOrPartListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets back presses and outside taps dismiss the dialog, which calls neither listener
        // method.
        isCancelable = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setItems(resources.getStringArray(R.array.refund_all_or_part_dialog)) { _, which ->
                if (which == 0) {
                    analyticsInstance
                        .logEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_ALL.value)
                        )
                    listener?.onRefundAllSelected()
                } else {
                    analyticsInstance
                        .logEvent(
                            "select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_PART.value)
                        )
                    listener?.onRefundPartSelected()
                }
            }
            // The empty handler means the button only dismisses the dialog, with no listener call
            // and no analytics event.
            setNegativeButton(R.string.cancel) { _, _ ->
            }
        }
        return builder.create()
    }
}
