/*
 * Shows the membership registration completion screen and hands control back to the host when the
 * user continues. The view binding lives from onCreateView to onDestroyView. The action bar is set
 * on each resume. A tap on the continue button logs a select_content analytics event, then
 * notifies the host through OnCompleteListener. The listener is taken in onAttach only if the host
 * context implements the interface, and is cleared in onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterCompleteBinding
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

/**
 * 会員登録完了画面
 */
class RegisterCompleteFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentRegisterCompleteBinding? = null
    /**
     * Throws if called outside that window, for example after onDestroyView has set binding to
     * null.
     */
    private fun getBinding() = binding!!

    /**
     * Stays null when the host does not implement OnCompleteListener, so a continue tap then only
     * logs analytics.
     */
    private var listener: OnCompleteListener? = null

    /**
     * Fragmentのライフサイクルが onCreateViewから呼び出されるコールバックに入った時に呼び出される
     * - binding の生成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentRegisterCompleteBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * インスタンスにアクセスされたらいけない時に呼び出される
     * - binding の解放
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed hierarchy is not held while the fragment
        // instance survives.
        binding = null
    }

    /**
     * Fragment がアクティビティから切り離される時に呼び出される
     * - リスナーの解放
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Fragment がユーザーとのインタラクションを始める時に呼び出される
     * - actionBar設定
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen restores the completion title and
        // no-drawer style.
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.completion), false)
    }

    /**
     * ライフサイクル：onCreateViewメソッド後に呼び出される
     * @param view 表示されているview
     * @param savedInstanceState 保持されているデータ
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 続けるタップ時のリスナーイベント登録
        getBinding().continueButton.setOnClickListener { onContinueClicked() }
    }

    /**
     * 続けるタップ時の処理
     * - Analytics送信
     * - 完了リスナー呼び出し
     */
    private fun onContinueClicked() {
        // 会員ステータスに応じてアナリティクス送信
        if (isOverseasMode()){
            // Overseas mode sends foreignId as item_id; otherwise expressReserveId is sent. In
            // both branches itemId!! throws if the constant has no itemId.
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_EX_MEMBERS_REGISTRATION_COMPLETION_HEADER.value,
                    "item_id" to AnalyticsConstants.TOUCH_EX_MEMBERS_REGISTRATION_COMPLETION_HEADER
                        .itemId!!.foreignId
                )
            )
        } else {
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_EX_MEMBERS_REGISTRATION_COMPLETION_HEADER.value,
                    "item_id" to AnalyticsConstants.TOUCH_EX_MEMBERS_REGISTRATION_COMPLETION_HEADER
                        .itemId!!.expressReserveId
                )
            )
        }
        // Called only after logging; a no-op when no listener was captured.
        listener?.onRegistrationComplete()
    }

    /**
     * FragmentがActivityに関連づけられた時に呼ばれます
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCompleteListener) {
            listener = context
        }
    }

    companion object {
        /**
         * RegisterCompleteFragmentのインスタンス生成
         */
        fun newInstance(): RegisterCompleteFragment = RegisterCompleteFragment()
    }

    /**
     * 会員登録画面 完了リスナー
     */
    interface OnCompleteListener {
        /***
         * 会員登録完了
         */
        fun onRegistrationComplete()
    }
}
