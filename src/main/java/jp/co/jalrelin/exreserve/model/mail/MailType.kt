/*
 * Mail type choices, each tied to a string resource for its label.
 */
package jp.co.jalrelin.exreserve.model.mail

import android.content.Context
import jp.co.jalrelin.exreserve.R

enum class MailType(val labelRes: Int) {

    NONE(R.string.mail_type_simple_disable),
    SIMPLE(R.string.mail_type_simple_enable);

    companion object {
        fun getLabels(context: Context): List<String> {
            // Labels follow declaration order, so each list position equals the enum's ordinal.
            return values().map { context.getString(it.labelRes) }
        }
    }
}
