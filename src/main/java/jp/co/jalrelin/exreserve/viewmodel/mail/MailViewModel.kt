package jp.co.jalrelin.exreserve.viewmodel.mail

import android.content.Context
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailInputItem

/**
 * メールアドレス情報と入力欄の変換. The rows are named like MailInputBoxView names them: the first
 * address, then the optional ones by their 1-based index.
 */
class MailViewModel(private val context: Context) {

    fun toMailInputItems(mailAddresses: List<MailAddressInfo>): List<MailInputItem> =
        mailAddresses.map { MailInputItem(nameOf(it.index), null, it) }

    /**
     * The items share their MailAddressInfo, so the list carries what was typed.
     */
    fun toMailAddressInfoList(items: List<MailInputItem>): List<MailAddressInfo> =
        items.map { it.mailAddressInfo }

    private fun nameOf(index: Int): String =
        if (index == 1) {
            context.getString(R.string.email_address1)
        } else {
            String.format(Locale.ENGLISH, context.getString(R.string.mail_any_format), index)
        }
}
