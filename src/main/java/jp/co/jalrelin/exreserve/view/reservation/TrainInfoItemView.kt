/*
 * Shows one labelled line of train information: a title from the styled attribute, a main text,
 * and two containers that the setters grow with extra views. setInfoText shows plain text or
 * splits it on → or | and spreads the pieces over horizontalContainer through fillInfoViews;
 * setInfoWithMarkers builds a two-part arrow line with optional asterisks; setSubInfoText stacks
 * lines in verticalContainer. Child views are inflated with attachToRoot false and then added to a
 * container. The add helpers append on each call; only fillInfoViews reuses and trims existing
 * children.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R

/**
 * 列車情報を表示するカスタムビューです。
 */
class TrainInfoItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    //見出し
    private val titleView: TextView
    /**
     * Main text, hidden whenever a setter receives null or empty input.
     */
    private val infoTextView: TextView
    //サブ情報を追加する縦レイアウト
    private val verticalContainer: LinearLayout
    //区切り情報を追加する横レイアウト
    private val horizontalContainer: LinearLayout

    init {
        inflate(context, R.layout.view_train_info_item, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView)
        // Same attribute index 1 as TrainInfoDelayTrainItemView, read before recycle because the
        // TypedArray can't be used afterwards.
        val viewTile = attributes.getString(1)
        attributes.recycle()
        titleView = findViewById<View>(R.id.train_info_title) as TextView
        titleView.text = viewTile
        infoTextView = findViewById<View>(R.id.train_info_text) as TextView
        verticalContainer = findViewById<View>(R.id.train_info_vertical_container) as LinearLayout
        horizontalContainer = findViewById<View>(R.id.train_info_horizontal_container) as LinearLayout
    }

    /**
     * 矢印を追加
     */
    private fun addArrowIcon() {
        val imageView =
            LayoutInflater.from(context).inflate(R.layout.image_view_arrow, this, false) as ImageView
        horizontalContainer.addView(imageView)
    }

    /**
     * アスタリスクを追加
     */
    private fun addAsteriskIcon() {
        val imageView = LayoutInflater.from(context).inflate(
            R.layout.image_view_asterisk, this, false
        ) as ImageView
        horizontalContainer.addView(imageView)
    }

    /**
     * 空白を追加
     */
    private fun addSpace() {
        val imageView = LayoutInflater.from(context).inflate(R.layout.view_space_16dp, this, false)
        horizontalContainer.addView(imageView)
    }

    /**
     * サブ情報のTextViewを縦レイアウトに追加します。
     */
    private fun addSubInfoView(subInfoText: String) {
        val subInfoTextView = LayoutInflater.from(context).inflate(R.layout.text_view_body09, this, false) as TextView
        subInfoTextView.text = subInfoText
        verticalContainer.addView(subInfoTextView)
    }

    /**
     * This view is passed as parent only for layout params; the TextView then goes into
     * horizontalContainer, the same container fillInfoViews scans for TextViews.
     */
    private fun addAdditionalTextView(text: String) {
        val additionalTextView =
            LayoutInflater.from(context).inflate(R.layout.train_info_additional_text_view, this, false) as TextView
        additionalTextView.text = text
        horizontalContainer.addView(additionalTextView)
    }

    /**
     * →区切りの情報を表示
     */
    private fun setArrowSeparatedInfo(arrowSeparatedInfoText: String) {
        //→で分離
        val infoTextArray = arrowSeparatedInfoText.split("→".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        //表示処理
        fillInfoViews(infoTextArray, Separator.Arrow)
    }

    /**
     * |区切りの情報を表示
     */
    private fun setLineSeparatedInfo(lineSeparatedInfoText: String) {
        //分割処理
        val infoTextArray = lineSeparatedInfoText.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        //表示
        fillInfoViews(infoTextArray, Separator.Line)
    }

    /**
     * Reuses TextView children in order, skips icons and spaces, trims everything after the last
     * reused view, then appends a separator and a TextView for each remaining entry. Example:
     * children [T, arrow, T, arrow, T] with two entries fill the first two T and remove the last
     * arrow and T; an empty container with two entries gets separator, T, separator, T.
     */
    private fun fillInfoViews(infoTextArray: Array<String>, separator: Separator) {
        var viewIndex = 0
        var arrayIndex = 0
        while (viewIndex < horizontalContainer.childCount && arrayIndex < infoTextArray.size) {
            if (horizontalContainer.getChildAt(viewIndex) is TextView) {
                val textView = horizontalContainer.getChildAt(viewIndex) as TextView
                textView.text = infoTextArray[arrayIndex]
                viewIndex++
                arrayIndex++
            } else {
                viewIndex++
            }
        }

        // Removes from the end until the count drops to viewIndex, so the children before
        // viewIndex stay.
        while (viewIndex < horizontalContainer.childCount) {
            horizontalContainer.removeViewAt(horizontalContainer.childCount - 1)
        }

        while (arrayIndex < infoTextArray.size) {
            when(separator) {
                Separator.Arrow -> addArrowIcon()
                Separator.Line -> addSpace()
            }
            addAdditionalTextView(infoTextArray[arrayIndex])
            arrayIndex++
        }
    }

    fun setInfoWithMarkers(
        infoText: String?, leftMarkerValue: Int, rightMarkerValue: Int
    ) {
        // Empty input only hides infoTextView; horizontalContainer keeps whatever it already
        // holds.
        if (infoText == null || infoText.isEmpty()) {
            infoTextView.visibility = View.GONE
        } else {
            // With both markers 0 this defers to setInfoText, which also handles | and text
            // without →.
            if (leftMarkerValue == 0 && rightMarkerValue == 0) {
                setInfoText(infoText)
                return
            }
            infoTextView.visibility = View.VISIBLE

            // Precondition: infoText must contain → followed by text, otherwise infoTextArray[1]
            // throws ArrayIndexOutOfBoundsException. Example: "A→B" with left 1 and right 0 shows
            // A and appends asterisk, arrow, B.
            val infoTextArray = infoText.split("→".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            infoTextView.text = infoTextArray[0]

            // Only the value 1 adds an asterisk; a nonzero value such as 2 still takes this path
            // but adds none.
            if (leftMarkerValue == 1) addAsteriskIcon()

            addArrowIcon()

            addAdditionalTextView(infoTextArray[1])

            if (rightMarkerValue == 1) addAsteriskIcon()
        }
    }


    /**
     * チケットコード設定<br>
     * 自由席の場合は文言を追加して設定
     *
     * @param ticketCodeText チケットコード
     * @param isUnreserved 自由席かどうか
     */
    fun setTicketCodeText(ticketCodeText: String?, isUnreserved: Boolean?) {
        // A null isUnreserved counts as false, so no unreserved-seat suffix is added.
        if (ticketCodeText != null && ticketCodeText.isNotEmpty()) {
            infoTextView.visibility = View.VISIBLE
            //取得値
            val info: String = if(isUnreserved == true) {
                ticketCodeText + context.getString(R.string.ticket_code_non_reserved_seat)
            } else {
                ticketCodeText
            }
            infoTextView.text = info
            infoTextView.setTextColor(ContextCompat.getColor(infoTextView.context, R.color.black))
        } else {
            infoTextView.visibility = View.GONE
        }
    }

    /**
     * 情報テキストを設定します。<br>
     * →や|を含む場合は区切って表示する
     *
     * @param infoText 情報テキスト
     */
    fun setInfoText(infoText: String?) {
        if (infoText == null || infoText.isEmpty()) {
            infoTextView.visibility = View.GONE
        } else {
            infoTextView.visibility = View.VISIBLE

            // → is checked first, so "A|B→C" splits into "A|B" and "C". dropLastWhile in the split
            // means a trailing separator adds no empty piece.
            if (infoText.contains("→")) {
                setArrowSeparatedInfo(infoText)
            } else if (infoText.contains("|")) {
                setLineSeparatedInfo(infoText)
            } else {
                infoTextView.text = infoText
                // Only text equal to the product_select_no_ticketless string is coloured
                // rosso_corsa; every other plain text is set back to black.
                if(infoText == context.getString(R.string.product_select_no_ticketless)) {
                    infoTextView.setTextColor(ContextCompat.getColor(context, R.color.rosso_corsa))
                }else{
                    infoTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
                }

            }
        }
    }

    /**
     * SubInfo（特殊設定値）の情報を設定します。
     *
     * @param subInfoText SubInfo（特殊設定値）の情報
     */
    fun setSubInfoText(subInfoText: String?) {
        // Each non-null call adds another line to verticalContainer; an empty string still adds an
        // empty TextView.
        if (subInfoText == null) {
            return
        }
        addSubInfoView(subInfoText)
    }

    /**
     * 見出し設定
     *
     * @param details 見出し
     */
    fun setTitleText(details: String?) {
        // null keeps the title read from the attribute.
        if (details == null) {
            return
        }
        titleView.text = details
    }
    private enum class Separator {
        Arrow, Line
    }
}
