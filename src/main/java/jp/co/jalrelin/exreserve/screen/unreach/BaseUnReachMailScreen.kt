/*
 * Turns one address entry from an API response into a MailAddressInfo with its slot index, a mail
 * type and an enabled flag, for use by the unreach mail screens.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.MailTypeCode
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * 不通メール画面の基本クラス
 */
open class BaseUnReachMailScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * An empty mailType gives MailType.NONE and enabled true. A non-empty one is parsed as an int
     * and mapped through MailTypeCode, so a non-numeric value makes toInt throw
     * NumberFormatException.
     */
    fun createMailAddressInfo(index: Int, mailAddress: String, mailType: String): MailAddressInfo {
        var mail = MailType.NONE
        var error = false

        if (mailType.isNotEmpty()) {
            val type = MailTypeCode.fromCode(mailType.toInt())

            // Any code that is not simple leaves the type as NONE; the error check below is
            // separate and does not depend on it.
            if (type.isSimple()) {
                mail = MailType.SIMPLE
            }

            error = type.isError()
        }

        // enabled: mail reaches the address
        return MailAddressInfo(index, mailAddress, mail, !error)
    }
}
