/*
 * Wraps one numeric EditText that fills the width. cardNumber reads and writes its text, and clear
 * empties it.
 */
package jp.co.jalrelin.exreserve.view.input

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * クレジットカード番号入力フォーム: digits only.
 */
class CreditCardNumberInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val numberText = AppCompatEditText(context).apply {
        // TYPE_CLASS_NUMBER gives a digit keyboard for typed input.
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    init {
        addView(numberText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Never null: a missing Editable reads as "".
     */
    var cardNumber: String
        get() = numberText.text?.toString().orEmpty()
        set(value) {
            numberText.setText(value)
        }

    /**
     * Has the same effect as setting cardNumber to "".
     */
    fun clear() {
        numberText.setText("")
    }
}
