/*
 * A compound LinearLayout that inflates a password form with a current-password field, a
 * new-password field, a confirmation field and a checkbox that shows or masks the text. At
 * construction it reads one boolean styled attribute to pick change mode (current field shown,
 * "after" hints) or first-registration mode (current field gone, main hints), then unchecks the
 * checkbox. Ticking the checkbox rewrites the input type of the new and confirmation fields
 * together, keeping their typeface and the focused field's cursor position. Callers read each
 * field back as a string through the getters.
 */
package jp.co.jalrelin.exreserve.view.input

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewPasswordInputBinding
import jp.co.jalrelin.exreserve.extension.invalidateInputState

/** パスワード入力フォーム */
class PasswordInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout; the view fields below are read from it in declaration order, so it must stay
     * first.
     */
    private val binding: ViewPasswordInputBinding =
        ViewPasswordInputBinding.inflate(LayoutInflater.from(context), this, true)
    private val beforeLayout = binding.passwordInputBeforeLayout
    private val beforeText = binding.passwordInputBeforeText
    private val mainLayout = binding.passwordInputMainLayout
    private val mainText = binding.passwordInputMain
    private val confirmLayout = binding.passwordInputConfirmLayout
    private val confirmText = binding.passwordInputConfirm
    private val passwordCheckBox = binding.passwordInputCheckbox
    /**
     * The four hint strings are loaded once here; setPasswordChange assigns one pair of them to
     * the new and confirmation layouts.
     */
    private val mainHint: String = context.getString(R.string.password_input_main)
    private val mainConfirmHint: String = context.getString(R.string.password_input_main_confirm)
    private val afterHint: String = context.getString(R.string.password_input_after)
    private val afterConfirmHint: String = context.getString(R.string.password_input_after_confirm)

    /**
     * The checkbox is unchecked before its listener is attached, so applyInputType does not run
     * during construction and both fields keep the layout's input type until the first toggle.
     */
    init {
        // XML属性のロード
        val array = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0)

        // パスワード変更モードを設定
        setPasswordChange(array.getBoolean(0, false))

        // パスワードの可視/不可視 初期状態をセット
        setPasswordVisible(false)

        // 解放
        array.recycle()

        // 表示状態 コールバック
        passwordCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            onPasswordCheckChanged(
                buttonView, isChecked
            )
        }
    }

    /** パスワード可視チェック */
    private fun onPasswordCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        applyInputType(isChecked)
    }

    /** 入力タイプを切り替える */
    private fun applyInputType(isChecked: Boolean) {
        invalidateInputState()
        // 入力タイプ 変更前に、現在の入力箇所、入力フォント情報を取得する
        val cursorPosition = getCurrentCursorPosition()
        // Checked selects the visible-password variation and unchecked the masked one; only the
        // new and confirmation fields change, while the current-password field keeps its own type.
        val inputType = when (isChecked) {
            true -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            false -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Changing an EditText to a password variation can switch its typeface, so the main
        // field's typeface is captured first and reapplied to both fields to keep them looking
        // alike.
        val typeface = mainText.typeface

        // 入力タイプ設定
        mainText.apply {
            this.inputType = inputType
            this.typeface = typeface
        }
        confirmText.apply {
            this.inputType = inputType
            this.typeface = typeface
        }

        // 入力箇所を復元
        setCursorPosition(cursorPosition)
    }

    /** 現在入力されているカーソル位置を返す */
    private fun getCurrentCursorPosition(): Int {
        // Returns the selection start of the focused view when it is an AppCompatEditText, and 0
        // when nothing inside this view has focus or the focused view is of another type.
        val v = findFocus() ?: return 0
        val editText = v as? AppCompatEditText
        return editText?.selectionStart ?: 0
    }

    /** カーソル位置を渡された値に移動させる */
    private fun setCursorPosition(cursorPosition: Int) {
        // Does nothing without focus; the position goes to whichever field now has focus, so a
        // cursor at 4 in the confirmation field is put back at 4 after a toggle.
        val v = findFocus() ?: return
        if (v is AppCompatEditText) {
            (v as? AppCompatEditText)?.setSelection(cursorPosition)
        }
    }

    // XMLで設定された、パスワード変更モードを判定、各項目の状態を調整する
    private fun setPasswordChange(isPasswordChange: Boolean) {
        // True shows the current-password field and uses the "after" hints; false removes it with
        // GONE so it takes no space, and uses the main hints.
        if (isPasswordChange) {
            // パスワード変更モードON

            // 現在のパスワード設定
            beforeLayout.visibility = VISIBLE

            // ヒントテキスト変更
            mainLayout.hint = afterHint
            confirmLayout.hint = afterConfirmHint
        } else {
            // パスワード初期登録モード

            // 現在のパスワード非表示
            beforeLayout.visibility = GONE

            // ヒントテキスト変更
            mainLayout.hint = mainHint
            confirmLayout.hint = mainConfirmHint
        }
    }

    /** パスワードの可視/不可視 状態設定 */
    private fun setPasswordVisible(isVisible: Boolean) {
        // Called in init before the listener exists, so this only sets the checkbox state without
        // changing input types.
        passwordCheckBox.isChecked = isVisible
    }

    /** パスワード入力フォームで入力された値を返す */
    fun getBeforePasswordText(): String {
        // Still returns the field's text when the field is GONE in registration mode.
        return beforeText.text.toString()
    }

    fun getConfirmText(): String {
        return confirmText.text.toString()
    }

    fun getNewPasswordText(): String {
        return mainText.text.toString()
    }

    /** 渡された文字列をセット */
    fun setPassword(password: String?) {
        // A null password leaves the current text untouched; only the new-password field is
        // filled, not the confirmation field.
        if (password == null) return
        mainText.setText(password)
    }
}
