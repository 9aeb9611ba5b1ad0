/*
 * Shows an alert dialog of four checkbox conditions for a train search, set up from a serializable
 * info object passed through the fragment arguments. newInstance puts the info in the argument
 * bundle and onCreate reads it back into dialogInfo. onCreateDialog then inflates the binding,
 * sets each box's checked state and hides the rows whose display flag is false. Pressing OK passes
 * the four display flags, unchanged, and the four current checked states to the listener set
 * through setOnConditionSelectedListener; cancel sends nothing.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainSearchConditionDialogBinding

/**
 * Create this fragment through newInstance rather than the constructor, since onCreate expects the
 * info under ARG_DIALOG_INFO.
 */
class TrainSearchConditionDialogFragment : DialogFragment() {

    /**
     * ARG_DIALOG_INFO is the one key that both newInstance and onCreate use, so the two must stay
     * in step.
     */
    companion object {
        /**
         * 引数キー：ダイアログ情報
         */
        private const val ARG_DIALOG_INFO = "arg_dialog_info"

        /**
         * 指定条件ダイアログ作成
         * @param dialogInfo ダイアログ情報
         * @return フラグメント
         */
        fun newInstance(dialogInfo: TrainSearchConditionDialogInfo): TrainSearchConditionDialogFragment {
            // apply sets the arguments on the new instance before it is returned, so the info is
            // kept in the argument bundle that the framework restores when it recreates the
            // fragment.
            return TrainSearchConditionDialogFragment().apply {
                // 引数にダイアログ情報を設定
                arguments = bundleOf(ARG_DIALOG_INFO to dialogInfo)
            }
        }
    }

    /**
     * 指定条件ダイアログ情報
     * @param isSmokingCheckDisplay 喫煙設定表示有無
     * @param isKodamaTsubameCheckDisplay こだま/つばめ自由席設定表示有無
     * @param isNoTransitCheckDisplay 乗換案内無し設定表示有無
     * @param isEtokuCheckDisplay e特急券発行設定表示有無
     * @param isSmoking 喫煙
     * @param isKodamaTubameFree こだま/つばめ自由席
     * @param isNoTransit 乗換案内無し
     * @param isEExpressTicket e特急券発行
     */
    data class TrainSearchConditionDialogInfo(
        val isSmokingCheckDisplay: Boolean,
        val isKodamaTsubameCheckDisplay: Boolean,
        val isNoTransitCheckDisplay: Boolean,
        val isEtokuCheckDisplay: Boolean,
        val isSmoking: Boolean,
        val isKodamaTubameFree: Boolean,
        val isNoTransit: Boolean,
        val isEExpressTicket: Boolean
    ) : Serializable

    /**
     * 引数
     */
    private lateinit var dialogInfo: TrainSearchConditionDialogInfo

    /**
     * バインディング
     */
    private var binding: FragmentTrainSearchConditionDialogBinding? = null

    /**
     * バインディング
     */
    private val mBinding get() = binding!!

    /**
     * 条件選択リスナー
     */
    private var conditionListener: ((isSmokingCheckDisplay: Boolean, isKodamaTsubameCheckDisplay: Boolean,
                                     isNoTransitCheckDisplay: Boolean, isEtokuCheckDisplay: Boolean,
                                     isSmoking: Boolean, isKodamaTubameFree: Boolean,
                                     isNoTransit: Boolean, isEExpressTicket: Boolean) -> Unit)? = null

    /**
     * 条件選択リスナー設定
     * @param onTimeSelectedListener 指定条件選択リスナー
     */
    fun setOnConditionSelectedListener(onTimeSelectedListener: (isSmokingCheckDisplay: Boolean, isKodamaTsubameCheckDisplay: Boolean,
                                                                isNoTransitCheckDisplay: Boolean, isEtokuCheckDisplay: Boolean,
                                                                isSmoking: Boolean, isKodamaTubameFree: Boolean,
                                                                isNoTransit: Boolean, isEExpressTicket: Boolean) -> Unit) {
        // Only the latest listener is held, and it lives only in this field, not in the arguments,
        // so a newly constructed instance starts with no listener.
        conditionListener = onTimeSelectedListener
    }

    /**
     * 生成処理
     * @param savedInstanceState 保存状態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ダイアログ情報取得
        arguments?.let {
            // The cast relies on the value that newInstance stored; dialogInfo is lateinit, so
            // onCreateDialog depends on this assignment having run first.
            dialogInfo = it.getSerializable(ARG_DIALOG_INFO) as TrainSearchConditionDialogInfo
        }
    }

    /**
     * ビュー破棄処理
     */
    override fun onDestroyView() {
        // Clearing the binding drops the references to the inflated views; mBinding must not be
        // read after this, because its !! throws on null.
        super.onDestroyView()

        // バインディング破棄
        binding = null
    }

    /**
     * ダイアログ作成
     * @param savedInstanceState 保存状態
     * @return ダイアログ
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // バインディング生成
        binding = FragmentTrainSearchConditionDialogBinding.inflate(requireActivity().layoutInflater)

        // 各条件の初期状態設定
        mBinding.searchOtherSmoking.isChecked = dialogInfo.isSmoking
        // Checked states are set whether or not a row is visible, so a hidden box still reports
        // its initial value back when OK is pressed.
        mBinding.searchOtherKodamaTubameFree.isChecked = dialogInfo.isKodamaTubameFree
        mBinding.searchOtherNoTransit.isChecked = dialogInfo.isNoTransit
        mBinding.searchOtherEExpressTicket.isChecked = dialogInfo.isEExpressTicket

        // 各条件の表示状態設定
        mBinding.vewFacility.isVisible = dialogInfo.isSmokingCheckDisplay
        // The kodama/tsubame and no-transit checkboxes are hidden directly, while smoking and
        // e-ticket are hidden through the separate views vewFacility and vewProduct.
        mBinding.searchOtherKodamaTubameFree.isVisible = dialogInfo.isKodamaTsubameCheckDisplay
        mBinding.searchOtherNoTransit.isVisible = dialogInfo.isNoTransitCheckDisplay
        // Setting isVisible to false sets the view to GONE, so hidden rows take up no space in the
        // layout.
        mBinding.vewProduct.isVisible = dialogInfo.isEtokuCheckDisplay

        // ダイアログ作成
        val builder = AlertDialog.Builder(requireActivity(), R.style.ConditionSettingDialog)
            .setPositiveButton(R.string.ok, ::onConfirmClick)
            .setNegativeButton(R.string.cancel, null)
            .setTitle(getString(R.string.additional_conditions))
            .setCancelable(true)
            .setView(mBinding.root)
        // The negative button has no listener and the dialog is cancelable, so cancel or a back
        // press closes it without calling conditionListener; only the positive button reaches
        // onConfirmClick.
        return builder.create()
    }

    /**
     * 確定ボタンクリック処理
     * @param di  ダイアログインタフェース
     * @param which　押下ボタンの識別値
     */
    private fun onConfirmClick(di: DialogInterface, which: Int) {

        // 選択結果を通知
        conditionListener?.invoke(
            dialogInfo.isSmokingCheckDisplay, dialogInfo.isKodamaTsubameCheckDisplay,
            dialogInfo.isNoTransitCheckDisplay, dialogInfo.isEtokuCheckDisplay,
            mBinding.searchOtherSmoking.isChecked, mBinding.searchOtherKodamaTubameFree.isChecked,
            mBinding.searchOtherNoTransit.isChecked, mBinding.searchOtherEExpressTicket.isChecked
        )
    }
}
