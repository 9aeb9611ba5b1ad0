/*
 * Shows a refund fee notice and passes the user's continue tap back to the host together with a
 * refund-part flag. newInstance packs the message, a Caption and the flag into the arguments.
 * onCreate reads the message and caption, and the flag is read lazily on the first tap.
 * onViewCreated puts the message into the text view and wires the button, and each resume styles
 * the toolbar and sends the caption to a host that implements OnRefundPartFeeConfirmListener.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundFeeConfirmBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

/**
 * 払い戻し手数料の案内メッセージを表示する Fragment
 */
class RefundFeeConfirmFragment : BaseFragment() {

    /**
     * Null when the attached context does not implement the interface; a tap then does nothing.
     */
    private var listener: OnRefundPartFeeConfirmListener? = null
    private var binding: FragmentRefundFeeConfirmBinding? = null
    private lateinit var warningMessageTextView: TextView
    /**
     * Assigned on every onViewCreated from the current binding.
     */
    private var continueButton: Button? = null

    private val getBinding
        get() = binding!!

    /**
     * Both are assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var message: String
    lateinit var caption: Caption

    /**
     * Falls back to false when the arguments or the key are missing, and is read only once because
     * of lazy.
     */
    val isRefundPart: Boolean by lazy {
        arguments?.getBoolean(ARGS_KEY_REFUND_FEE_PART, false) ?: false
    }

    /**
     * [OnRefundPartFeeConfirmListener] を実装したコンテキストで実行された場合に反映する。
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRefundPartFeeConfirmListener) {
            listener = context
        }
    }

    /**
     * パラメーターの取得
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments or the message are missing, and the cast on the next line throws
        // if there is no caption, so the fragment has to be built through newInstance.
        message = arguments?.getString(ARGS_KEY_REFUND_FEE_MESSAGE)!!
        caption = arguments?.getSerializable(ARGS_KEY_REFUND_FEE_CAPTION) as Caption
    }

    /**
     * [binding] に値を代入して [getBinding]で参照できるようにする。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRefundFeeConfirmBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * [binding] に null を代入してメモリリークを防ぐ。
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * [listener] に null を代入してメモリリークを防ぐ。
     */
    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    /**
     * ツールバーを設定する。
     */
    override fun onResume() {
        super.onResume()

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.notice)
        )
        // The caption from the arguments is sent again on every resume, so the host's caption is
        // restored after returning to this screen.
        listener?.onCaptionChanged(caption)
    }

    /**
     * グローバル変数の初期化処理。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        warningMessageTextView = getBinding.refundFeeWarningMessageTextView

        continueButton = getBinding.refundFeeConfirmContinueButton
            .apply {
                setOnClickListener {
                    onContinueClick()
                }
            }

        // Must run after warningMessageTextView is assigned above, since updateWarningMessage
        // reads that lateinit field.
        updateWarningMessage()
    }

    /**
     * [OnRefundPartFeeConfirmListener] に払い戻しタイプを反映する。
     */
    private fun notifyRefundPart(isRefund: Boolean) {
        listener?.onRefundFeeConfirm(isRefund)
    }

    /**
     * 払い戻し手数料の確認をリスナーに通知する。
     */
    private fun onContinueClick() {
        // Forwards the flag from the arguments unchanged; the screen itself never alters it.
        notifyRefundPart(isRefundPart)
    }

    /**
     * 案内メッセージを表示する。
     */
    private fun updateWarningMessage() {
        warningMessageTextView.text = message
    }

    /**
     * FragmentListener
     *
     * [ToolbarSetItemListener] を継承
     */
    interface OnRefundPartFeeConfirmListener : ToolbarSetItemListener {

        // 払い戻し手数料の案内を見て払い戻しを行う
        fun onRefundFeeConfirm(isRefundPart: Boolean)
    }

    companion object {

        private const val ARGS_KEY_REFUND_FEE_MESSAGE = "arg_refund_fee_message"
        private const val ARGS_KEY_REFUND_FEE_CAPTION = "arg_refund_fee_caption"
        private const val ARGS_KEY_REFUND_FEE_PART = "arg_refund_fee_is_refund_part"

        /**
         * [message] 文字列を引数に持つ。
         */
        fun newInstance(message: String, caption: Caption, isRefundPart: Boolean): RefundFeeConfirmFragment {
            return RefundFeeConfirmFragment().apply {
                // The keys are private, so only this method writes these three entries, and only
                // onCreate and isRefundPart read them.
                arguments = bundleOf(
                    ARGS_KEY_REFUND_FEE_MESSAGE to message,
                    ARGS_KEY_REFUND_FEE_CAPTION to caption,
                    ARGS_KEY_REFUND_FEE_PART to isRefundPart
                )
            }
        }
    }
}
