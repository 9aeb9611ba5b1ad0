/*
 * A compound view that shows a text label between a start icon and an end icon, set up from the
 * IconButton styleable attributes. Icons and text can also be changed in code, and the click
 * listener is attached to the text view.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewIconButtonBinding

class IconButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val binding = ViewIconButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /** テキスト */
    val text: String? = null

    init {
        val textView = binding.textView
        // The numbers 0 to 4 below are index positions in R.styleable.IconButton. As read here, 0
        // is the start icon, 1 the end icon, 2 the text background tint, 3 the text and 4 the text
        // color, so reordering the styleable changes what each one reads.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton, 0, 0)

        val textColor = typedArray.getColor(
            4,
            ContextCompat.getColor(context, R.color.dark_cerulean)
        )

        textView.setTextColor(textColor)
        textView.text = typedArray.getString(3)
        // The tint is applied only when the attribute is set, so the layout's own background tint
        // stays otherwise.
        if (typedArray.hasValue(2)) {
            // background tint of the text view
            ViewCompat.setBackgroundTintList(
                textView, typedArray.getColorStateList(2)
            )
        }

        binding.startIcon.setImageDrawable(typedArray.getDrawable(0))
        binding.endIcon.setImageDrawable(typedArray.getDrawable(1))

        // Recycled after the last read; the array must not be used after this.
        typedArray.recycle()
    }

    fun setDrawableEnd(drawable: Drawable) = binding.endIcon.setImageDrawable(drawable)

    fun setDrawableStart(drawable: Drawable) = binding.startIcon.setImageDrawable(drawable)

    /**
     * The listener goes to the inner text view, not to this layout, so only taps that reach the
     * text view fire it.
     */
    override fun setOnClickListener(l: View.OnClickListener?) = binding.textView.setOnClickListener(l)

    fun setText(text: String?) { binding.textView.text = text }
}
