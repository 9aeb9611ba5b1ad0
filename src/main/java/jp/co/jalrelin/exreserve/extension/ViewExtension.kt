package jp.co.jalrelin.exreserve.extension

import android.view.View
import android.widget.TextView

/**
 * 2行以上で表示されているか. Valid once the text has been laid out.
 */
val TextView.isMultiLine: Boolean
    get() = lineCount > 1

/**
 * 末尾が省略表示されているか. Valid once the text has been laid out.
 */
val TextView.isTruncated: Boolean
    get() = layout?.let { it.lineCount > 0 && it.getEllipsisCount(it.lineCount - 1) > 0 } ?: false

/**
 * 入力状態の表示を更新する.
 */
fun View.invalidateInputState() {
    invalidate()
}
