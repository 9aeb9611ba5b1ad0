/*
 * Holds the addresses shown after a change and the ones the user chose. hasUndelivered is computed
 * from mailAddressList on each read.
 */
package jp.co.jalrelin.exreserve.viewmodel.mail

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo

/**
 * 不通メール変更完了の表示内容.
 *
 * @param mailAddressList 完了画面のメールアドレス
 * @param selectedMailAddressList 変更を選んだメールアドレス
 */
class UnReachMailCompleteViewModel(
    mailAddressList: List<MailAddressInfo>,
    selectedMailAddressList: List<MailAddressInfo>
) : Serializable {

    /**
     * toList copies the list, so later changes to the caller's list do not show here.
     */
    val mailAddressList: List<MailAddressInfo> = mailAddressList.toList()

    val selectedMailAddressList: List<MailAddressInfo> = selectedMailAddressList.toList()

    /** 変更後もまだ配信できないアドレスがあるか */
    val hasUndelivered: Boolean
        get() = mailAddressList.any { !it.enabled }
}
