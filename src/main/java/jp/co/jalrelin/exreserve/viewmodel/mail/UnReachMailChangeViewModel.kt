/*
 * Holds the input for changing or registering mail addresses. The rows are built once, either from
 * the given list or from three empty rows. createMailAddressInfoList maps the edited rows back to
 * their address info.
 */
package jp.co.jalrelin.exreserve.viewmodel.mail

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import jp.co.jalrelin.exreserve.model.mail.MailType

/**
 * メールアドレス変更・登録の入力内容. The input rows are built at construction, so the context is
 * not kept.
 */
class UnReachMailChangeViewModel(
    context: Context,
    mailAddressList: List<MailAddressInfo>,
    private val creditCompany: String?
) : Serializable {

    /**
     * メールアドレス未登録: three empty rows.
     */
    constructor(context: Context, creditCompany: String?) : this(
        context,
        (1..3).map { MailAddressInfo(it, "", MailType.NONE, true) },
        creditCompany
    )

    /**
     * Built with MailViewModel, so each row is named by its address index.
     */
    private val mailInputItems: List<MailInputItem> = MailViewModel(context).toMailInputItems(mailAddressList)

    fun getMailInputItems(): List<MailInputItem>? = mailInputItems

    /** 会員種別(クレジットカード会社コード) */
    fun getCustomerModel(): String? = creditCompany

    fun createMailAddressInfoList(items: List<MailInputItem>): List<MailAddressInfo> =
        items.map { it.mailAddressInfo }
}
