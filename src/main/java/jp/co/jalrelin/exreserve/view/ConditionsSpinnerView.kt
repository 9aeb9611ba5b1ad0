package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.databinding.ViewConditionsSpinnerBinding

/**
 * 条件入力時に使用するスピナー相当のView
 */
class ConditionsSpinnerView : LinearLayout,
        View.OnClickListener {

    /**
     * Property initializers run before this body, so binding is already inflated even though it is
     * declared below.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding.conditionsLayout.setOnClickListener(this)
    }

    private val binding = ViewConditionsSpinnerBinding.inflate(
            LayoutInflater.from(context), this, true)
    private val spinnerButton: TextView = binding.spinnerButton
    private val spinnerTitle: TextView = binding.spinnerTitle
    private var touchListener: (() -> Unit)? = null

    // スピナーボタンのテキストを設定する
    fun setSpinnerText(text: String) {
        spinnerButton.text = text
    }

    override fun onClick(v: View) {
        touchListener?.invoke()
    }

    /**
     * Stores a single listener, and a new call replaces the old one. Until one is set, clicks do
     * nothing.
     */
    fun setOnConditionsSpinnerViewTouchListener(onConditionsSpinnerViewTouchListener: () -> Unit) {
        touchListener = onConditionsSpinnerViewTouchListener
    }
}
