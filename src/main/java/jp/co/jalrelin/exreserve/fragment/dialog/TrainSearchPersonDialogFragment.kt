/*
 * Shows an alert dialog for choosing adult and child passenger counts with plus and minus buttons,
 * set up from a serializable info object passed through the fragment arguments. newInstance stores
 * the info and onCreate reads it into dialogInfo. onCreateDialog copies the counts and limits into
 * mutable fields, keeps references to the views and wires each button. Each click changes one
 * count by one, refreshes its text and calls updateButtons, which enables only the steps that stay
 * within zero, the limit for that type and the combined limit. OK passes the current counts to the
 * listener set through setOnCountSelectedListener; cancel sends nothing.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainSearchPersonDialogBinding

/**
 * Create this fragment through newInstance so that onCreate finds the info under ARG_DIALOG_INFO.
 */
class TrainSearchPersonDialogFragment : DialogFragment() {

    companion object {
        /**
         * 引数キー：ダイアログ情報
         */
        private const val ARG_DIALOG_INFO = "arg_dialog_info"

        /**
         * 指定人数ダイアログ作成
         * @param dialogInfo ダイアログ情報
         * @return フラグメント
         */
        fun newInstance(dialogInfo: TrainSearchPersonDialogInfo): TrainSearchPersonDialogFragment {
            // The info goes in the argument bundle, which the framework keeps when it recreates
            // the fragment.
            return TrainSearchPersonDialogFragment().apply {
                // 引数にダイアログ情報を設定
                arguments = bundleOf(ARG_DIALOG_INFO to dialogInfo)
            }
        }
    }

    /**
     * 指定人数ダイアログ情報
     * @param adultCount 大人人数
     * @param childCount 子供人数
     * @param adultMaxCount 大人人数の最大値
     * @param childMaxCount 子供人数の最大値
     * @param maxTotalCount 総人数の最大値
     */
    data class TrainSearchPersonDialogInfo(
        val adultCount: Int,
        val childCount: Int,
        val adultMaxCount: Int,
        val childMaxCount: Int,
        val maxTotalCount: Int
    ) : Serializable

    /**
     * 引数
     */
    private lateinit var dialogInfo: TrainSearchPersonDialogInfo

    /**
     * 大人人数の最大値
     */
    private var adultMaxCount = 0

    /**
     * 子供人数の最大値
     */
    private var childMaxCount = 0

    /**
     * 総人数の最大値
     */
    private var maxTotalCount = 0

    /**
     * 大人人数
     */
    private var adultCount = 0

    /**
     * 子供人数
     */
    private var childCount = 0

    /**
     * 大人人数表示TextView
     */
    private lateinit var adultCountTextView: TextView

    /**
     * 子供人数表示TextView
     */
    private lateinit var childCountTextView: TextView

    /**
     * 大人マイナスボタン
     */
    private lateinit var adultMinusButton: ImageButton

    /**
     * 大人プラスボタン
     */
    private lateinit var adultPlusButton: ImageButton

    /**
     * 子供マイナスボタン
     */
    private lateinit var childMinusButton: ImageButton

    /**
     * 子供プラスボタン
     */
    private lateinit var childPlusButton: ImageButton

    /**
     * バインディング
     */
    private var binding: FragmentTrainSearchPersonDialogBinding? = null

    /**
     * バインディング
     */
    private val mBinding get() = binding!!

    /**
     * 人数選択リスナー
     */
    private var countListener: ((adultCount: Int, childCount: Int) -> Unit)? = null

    /**
     * 人数選択リスナー設定
     * @param onTimeSelectedListener 指定人数選択リスナー
     */
    fun setOnCountSelectedListener(onTimeSelectedListener: (adultCount: Int, childCount: Int) -> Unit) {
        // Only one listener is held, so a later call replaces the earlier one; it is not stored in
        // the arguments.
        countListener = onTimeSelectedListener
    }

    /**
     * 生成処理
     * @param savedInstanceState 保存状態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ダイアログ情報取得
        arguments?.let {
            // dialogInfo is lateinit and onCreateDialog reads it, so this assignment must have run
            // before the dialog is built.
            dialogInfo = it.getSerializable(ARG_DIALOG_INFO) as TrainSearchPersonDialogInfo
        }
    }

    /**
     * ビュー破棄
     */
    override fun onDestroyView() {
        // After this the binding is null and mBinding would throw, while the view fields held in
        // this class still refer to the old views.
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
        binding = FragmentTrainSearchPersonDialogBinding.inflate(requireActivity().layoutInflater)

        // 各データ初期化
        maxTotalCount = dialogInfo.maxTotalCount
        // Counts and limits are copied into mutable fields so the click handlers can change them
        // without touching dialogInfo; each run of onCreateDialog resets them from the info.
        adultMaxCount = dialogInfo.adultMaxCount
        childMaxCount = dialogInfo.childMaxCount
        adultCount = dialogInfo.adultCount
        childCount = dialogInfo.childCount

        // ビューを変数に保持
        adultCountTextView = mBinding.adultCountTextView
        // The views are kept in lateinit fields so the click handlers and updateButtons can reach
        // them directly instead of through mBinding.
        childCountTextView = mBinding.childCountTextView
        adultMinusButton = mBinding.adultMinusButton
        adultPlusButton = mBinding.adultPlusButton
        childMinusButton = mBinding.childMinusButton
        childPlusButton = mBinding.childPlusButton

        // 人数とボタンの初期状態設定
        adultCountTextView.text = adultCount.toString()
        childCountTextView.text = childCount.toString()
        // updateButtons must run after the button fields are assigned, because it reads them;
        // without this call the starting enabled states would come only from the layout.
        updateButtons()

        // リスナー設定
        adultMinusButton.setOnClickListener(::onAdultMinusClick)
        // These function references fit View.OnClickListener, so each handler receives the clicked
        // view, which it does not use.
        adultPlusButton.setOnClickListener(::onAdultPlusClick)
        childMinusButton.setOnClickListener(::onChildMinusClick)
        childPlusButton.setOnClickListener(::onChildPlusClick)

        // ダイアログ作成
        val builder = AlertDialog.Builder(requireActivity(), R.style.PersonSettingDialog)
            .setPositiveButton(R.string.ok, ::onConfirmClick)
            .setNegativeButton(R.string.cancel, null)
            .setTitle(getString(R.string.setting_the_number_of_people))
            .setCancelable(true)
            .setView(mBinding.root)
        // The negative button has no listener and cancel does not call countListener, so only OK
        // reports the counts.
        return builder.create()
    }

    /**
     * 確定ボタンクリック処理
     * @param di ダイアログインタフェース
     * @param which 押下ボタンの識別値
     */
    private fun onConfirmClick(di: DialogInterface, which: Int) {

        // 選択人数を通知
        countListener?.invoke(adultCount, childCount)
    }

    /**
     * 大人マイナスボタンクリック処理
     * @param view ビュー
     */
    private fun onAdultMinusClick(view: View) {

        // 大人人数減らす
        --adultCount

        // 大人人数再設定
        adultCountTextView.text = adultCount.toString()

        // ボタン更新
        updateButtons()
    }

    /**
     * 大人プラスボタンクリック処理
     * @param view ビュー
     */
    private fun onAdultPlusClick(view: View) {

        // 大人人数増やす
        ++adultCount

        // 大人人数再設定
        adultCountTextView.text = adultCount.toString()

        // ボタン更新
        updateButtons()
    }

    /**
     * 子供マイナスボタンクリック処理
     * @param view ビュー
     */
    private fun onChildMinusClick(view: View) {

        // 子供人数減らす
        --childCount

        // 子供人数再設定
        childCountTextView.text = childCount.toString()

        // ボタン更新
        updateButtons()
    }

    /**
     * 子供プラスボタンクリック処理
     * @param view ビュー
     */
    private fun onChildPlusClick(view: View) {

        // 子供人数増やす
        ++childCount

        // 子供人数再設定
        childCountTextView.text = childCount.toString()

        // ボタン更新
        updateButtons()
    }

    /**
     * 人数ボタンの有効状態設定
     */
    private fun updateButtons() {
        // 各制限を元に人数が選択不能か判断してボタンの有効状態を設定
        adultMinusButton.isEnabled = adultCount > 0
        // Plus is enabled only while the combined total is below maxTotalCount and this type is
        // below its own limit, so both limits still hold after one more click. Example: max total
        // 9, adult max 9, adult 6 and child 3 give a total of 9, which is not below 9, so adult
        // plus is disabled.
        adultPlusButton.isEnabled = (adultCount + childCount) < maxTotalCount && adultCount < adultMaxCount
        // Minus is disabled at zero, so clicks cannot take a count that starts at zero or above
        // below zero.
        childMinusButton.isEnabled = childCount > 0
        // Example: max total 9, child max 2, adult 1 and child 2 give a total of 3, which is below
        // 9, but child 2 is not below 2, so child plus is disabled while the adult buttons depend
        // only on their own checks.
        childPlusButton.isEnabled = (adultCount + childCount) < maxTotalCount && childCount < childMaxCount
    }
}
