/*
 * Shows a spinner-like box with an adult count and a child count, and reports taps on it through a
 * no-argument callback. The counts live only as text in two TextViews. The setters write that
 * text, and the getters parse it back to Int. setEnable switches the box between an enabled look
 * and a greyed disabled look, and it also sets the box's enabled flag.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewPersonSpinnerBinding

class PersonSpinnerView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Inflated with attachToRoot true, so the spinner layout becomes a child of this LinearLayout
     * when the view is built.
     */
    private val binding = ViewPersonSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
    private val spinnerLayout: LinearLayout = binding.personSpinnerLayout
    private val spinnerTitle: TextView = binding.spinnerTitle
    private val adultTitleView: TextView = binding.personAdultNumberTitle
    private val childTitleView: TextView = binding.personChildNumberTitle
    private val adultCountView: TextView = binding.personAdultNumber
    private val childCountView: TextView = binding.personChildNumber
    private val dropDownIcon: ImageView = binding.personChildNumberSpinnerDropDownIcon

    private var onTouchListener: (() -> Unit)? = null

    init {
        // Only clicks on the inner spinner layout are forwarded. Once setEnable(false) disables
        // that layout, its clicks no longer reach onClick.
        spinnerLayout.setOnClickListener(this)
    }

    /**
     * The strings are stored exactly as given. Text that is not a plain integer makes the matching
     * getter throw.
     */
    fun setCounts(adult: String, child: String) {
        adultCountView.text = adult
        childCountView.text = child
    }

    fun getAdultsCount(): Int {
        // String.toInt throws NumberFormatException for empty or non-numeric text, so a count must
        // be set before it is read.
        return adultCountView.text.toString().toInt()
    }

    fun getChildrenCount(): Int {
        return childCountView.text.toString().toInt()
    }

    override fun onClick(v: View) {
        onTouchListener?.invoke()
    }

    /**
     * This writes decimal text, so getAdultsCount reads back the same number; setChildrenCount
     * pairs with getChildrenCount in the same way.
     */
    fun setAdultsCount(count: Int) {
        adultCountView.text = count.toString()
    }

    fun setChildrenCount(count: Int) {
        childCountView.text = count.toString()
    }

    fun setEnable(isEnable: Boolean) {
        if (isEnable) {
            spinnerLayout.isEnabled = isEnable
            spinnerLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input)

            spinnerTitle.setTextColor(ContextCompat.getColor(context, R.color.gray))
            // This is a color state list, unlike the single disabled color, so the four labels can
            // change color with the view's state.
            val enabledColors = ContextCompat.getColorStateList(context, R.drawable.spinners_color)
            adultTitleView.setTextColor(enabledColors)
            childTitleView.setTextColor(enabledColors)
            adultCountView.setTextColor(enabledColors)
            childCountView.setTextColor(enabledColors)

            dropDownIcon.setImageResource(R.drawable.material_icons_arrow_drop_down)
        } else {
            spinnerLayout.isEnabled = isEnable
            spinnerLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input_disable)

            spinnerTitle.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            adultTitleView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            childTitleView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            adultCountView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            childCountView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))

            // The disabled branch shows the drawable whose name ends in _enabled, while the
            // enabled branch shows the plain one.
            dropDownIcon.setImageResource(R.drawable.material_icons_arrow_drop_down_enabled)

        }
    }

    fun setOnPersonSpinnerViewTouchListener(onPersonSpinnerViewTouchListener: () -> Unit) {
        onTouchListener = onPersonSpinnerViewTouchListener
    }
}
