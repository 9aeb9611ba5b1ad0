package jp.co.jalrelin.exreserve.extension

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import java.util.Date
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 日付を指定の書式で文字列にする. Follows the device locale, as DateUtil.formatDate does.
 */
fun Date.formatDate(format: String): String = DateUtil.formatDate(format, this)

/**
 * カード番号を4桁ごとにハイフンで区切る. "************1234" becomes "****-****-****-1234".
 */
fun String.formatCardNumber(): String = chunked(4).joinToString("-")

/**
 * 文中のURLをタップできるリンクにする. A tap passes the URL to onClick; the TextView needs
 * LinkMovementMethod for the taps to arrive.
 */
fun CharSequence.toClickableLinkText(onClick: (Uri) -> Unit): CharSequence {
    val spannable = SpannableString(this)
    val matcher = Patterns.WEB_URL.matcher(this)
    while (matcher.find()) {
        val url = matcher.group()
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick(Uri.parse(url))
            }
        }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}
