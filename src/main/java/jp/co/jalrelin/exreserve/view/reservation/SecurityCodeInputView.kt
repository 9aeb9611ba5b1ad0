/*
 * A security-code entry field with an info button. Its text is drawn larger while the field holds
 * text and smaller while it is empty and shows the hint. A TextWatcher calls updateTextSize after
 * every edit, and init calls it once so the starting size matches the starting content. getCode
 * reads the current text on demand.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSecurityCodeInputBinding

class SecurityCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ViewSecurityCodeInputBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val codeEditText: AppCompatEditText = binding.securityCodeEditText

    init {
        codeEditText.apply {
            hint = context.getString(R.string.security_code_input_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateTextSize(s)
                }
            })
        }

        // The watcher fires only on later edits, so the size for the initial content is set here.
        updateTextSize(codeEditText.text)
    }

    /**
     * getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX. Passing it
     * as sp would scale it a second time.
     */
    private fun updateTextSize(editable: Editable?) {
        if (editable != null && editable.isNotEmpty()) {
            codeEditText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.font_20sp)
            )
        } else {
            codeEditText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.font_16sp)
            )
        }
    }

    fun getCode(): String {
        // Returns the raw text, with no trimming or validation.
        return codeEditText.text.toString()
    }

    val securityCodeInfoButton: ImageButton = binding.securityCodeInfo
}
