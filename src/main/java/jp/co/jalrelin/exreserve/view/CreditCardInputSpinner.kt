/*
 * A compound view that shows a card expiration date as one formatted label, built from a month and
 * a year string, under a fixed title. Assigning month or year redraws the label at once, and a tap
 * on the label is passed to a callback set by the caller. The init block must assign spinnerButton
 * before refreshText runs, because refreshText writes to it.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewCreditCardInputSpinnerBinding

class CreditCardInputSpinner(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs),
    View.OnClickListener {

    companion object {
    }

    /** 標示文字列 フォーマット */
    private val dateFormat: String

    /** スピナーボタン */
    private val spinnerButton: TextView

    /** スピナー見出し */
    private val titleView: TextView

    /** 標示文字列 月 */
    var month: String = "--"
        set(value) {
            field = value
            refreshText()
        }

    /** 標示文字列 年 */
    var year: String = "--"
        set(value) {
            field = value
            refreshText()
        }

    init {
        val binding = ViewCreditCardInputSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
        dateFormat = context.getString(R.string.expiration_date_format)
        spinnerButton = binding.timeSpinnerButton
        titleView = binding.timeSpinnerTitle
        titleView.text = context.getString(R.string.expiration_date)

        spinnerButton.setOnClickListener(this)
        refreshText()
    }

    /** スピナータッチリスナー */
    private var onSpinnerClickListener: (() -> Unit)? = null

    /**
     * 標示文字列更新
     */
    private fun refreshText() {
        // Month is passed first and year second, so the format string's placeholders must take
        // them in that order.
        spinnerButton.text = String.format(dateFormat, month, year)
    }

    /**
     * 選択解除
     */
    fun clearSelection() {
        // Each assignment goes through its setter, so the label is redrawn twice and ends showing
        // "--" for both parts.
        month = "--"
        year = "--"
    }

    /**
     * スピナータッチイベント
     */
    override fun onClick(v: View) {
        // Does nothing until a listener has been set.
        onSpinnerClickListener?.invoke()
    }

    /**
     * スピナータッチリスナーセット
     * @param onTimeSpinnerViewTouchListener タッチ時に呼ばれるリスナー
     */
    fun setOnCreditCardSpinnerViewTouchListener(onTimeSpinnerViewTouchListener: () -> Unit) {
        // The backing field is declared after init, so its null initializer runs after init; a
        // listener set inside init would be reset to null.
        onSpinnerClickListener = onTimeSpinnerViewTouchListener
    }
}
