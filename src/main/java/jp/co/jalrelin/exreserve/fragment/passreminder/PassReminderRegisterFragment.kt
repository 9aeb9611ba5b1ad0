/*
 * Shows the password reminder registration screen and hands the new password and its confirmation
 * to the hosting Activity. onAttach takes the host as the listener when it implements
 * PassReminderRegisterListener. The view binding is created in onCreateView and cleared in
 * onDestroyView, and onViewCreated wires the register button, the scroll view touch handler and
 * the action bar. Pressing the button hides the soft keyboard and passes both texts from the
 * PasswordInputView to the listener as they are, with no checks here. Touching the scroll view
 * also hides the keyboard.
 */
package jp.co.jalrelin.exreserve.fragment.passreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassReminderRegisterBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.view.input.PasswordInputView

/**
 * パスワードリマインダー登録
 *
 */
class PassReminderRegisterFragment : BaseFragment() {

    private var _binding:FragmentPassReminderRegisterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * if the binding is read outside that window.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Assigned in onViewCreated before the click listener is set, so it is initialised before any
     * click reaches submitPasswords.
     */
    private lateinit var passwordInputView: PasswordInputView //再度入力テキスト自作入力

    private var listener: PassReminderRegisterListener? = null

    companion object{
        fun newInstance() =
            PassReminderRegisterFragment()
    }

    /**
     *  親（Activity）へ処理を通知するListener
     *
     * **/
    interface PassReminderRegisterListener {

        /**
         * 二つのパスワード送信(確認のため)
         * 処理
         * @param password password
         * @param confirmPassword confirm password
         * */
        fun onPasswordSubmitted(password: String, confirmPassword: String)
    }

    /**
     * リスナー登録
     *
     * */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, and submitting then
        // only hides the keyboard.
        if (context is PassReminderRegisterListener) {
            listener = context
        }
    }

    /**
     * ビュー設
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return binding.root  Bindingのルート
     *
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPassReminderRegisterBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance survives.
        _binding = null
    }
    /**
     * ビュー生成（View作成時の処理）
     * Binding確認以外のUIの初期化
     * @param view view
     * @param savedInstanceState 保存されたステート
     *
     * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        passwordInputView = binding.viewPasswordInput

        // ボタンにクリックリスナーを設定
        binding.passReminderRegisterButton.setOnClickListener {
            onSubmitClick(it)
        }
        // 画面の他の場所をタッチしたときにソフトキーボードを非表示にする
        binding.passReminderScrollView.setOnTouchListener { v, event ->
            onRootTouch(v, event)
        }

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.passwrod_register_title)
        )
    }

    // 送信ボタンがクリックされたときの処理
    private fun onSubmitClick(view: View){
        // The clicked view is not used; every click goes straight to submitPasswords.
        submitPasswords()
    }
    // ソフトキーボードを非表示にする処理
    private fun hideKeyboard():Boolean{
        activity?.hideSoftwareKeyboard()
        // Returning false leaves the touch unconsumed, so the scroll view's own touch handling,
        // such as scrolling, still runs after the keyboard is hidden.
        return false
    }
    // 画面の他の場所がタッチ発生
    private fun onRootTouch(v: View, event: MotionEvent):Boolean{
        return hideKeyboard()
    }
    //パスワードを送信する
    private fun submitPasswords() {
        // ソフトキーボードを非表示にします
        activity?.hideSoftwareKeyboard()
        // Listenerが有効な場合、パスワードを送信します
        listener?.onPasswordSubmitted(passwordInputView.getNewPasswordText(),passwordInputView.getConfirmText())
    }
}
