package jp.co.jalrelin.exreserve.viewmodel.mail

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo

/**
 * 不通メールの状態. Taken from the unreachable-mail screen after login.
 *
 * @param mailAddressList 登録メールアドレス(配信できないものは enabled が false)
 * @param mailUnknownMessage 不通メールのメッセージ
 * @param controlMessage コントロールメッセージ
 * @param regBtnDispFlag 登録ボタンを表示するか
 * @param registerLaterBtnDispFlag 「あとで登録」ボタンを表示するか
 * @param recertificationBtnDispFlag 再認証ボタンを表示するか
 */
class UnReachMailViewModel(
    mailAddressList: List<MailAddressInfo>,
    val telNo: String,
    val credentialType: CredentialType,
    val creditCompany: String,
    mailUnknownMessage: String,
    val controlMessage: String,
    regBtnDispFlag: Boolean,
    registerLaterBtnDispFlag: Boolean,
    recertificationBtnDispFlag: Boolean,
    val membershipStatus: MembershipStatusType?
) : Serializable {

    val mailAddressInfos: List<MailAddressInfo> = mailAddressList.toList()

    /** 不通メールのメッセージ(画面の説明文) */
    val mailAddress: String = mailUnknownMessage

    /** 全アドレスが不通: 登録ボタンを表示する */
    val hasAllUndelivered: Boolean = regBtnDispFlag

    /** 一部のアドレスが不通: 再認証ボタンを表示する */
    val hasSomeUndelivered: Boolean = recertificationBtnDispFlag

    val showRegisterLater: Boolean = registerLaterBtnDispFlag

    /** コントロールメッセージがあるか */
    val controlFlag: Boolean = controlMessage.isNotEmpty()
}
