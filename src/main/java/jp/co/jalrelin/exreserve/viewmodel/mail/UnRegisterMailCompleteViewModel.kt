/*
 * Holds the addresses shown when registration is complete, copied with toList at construction.
 */
package jp.co.jalrelin.exreserve.viewmodel.mail

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo

/**
 * メールアドレス登録完了の表示内容.
 */
class UnRegisterMailCompleteViewModel(mailAddressList: List<MailAddressInfo>) : Serializable {

    val mailAddressList: List<MailAddressInfo> = mailAddressList.toList()
}
