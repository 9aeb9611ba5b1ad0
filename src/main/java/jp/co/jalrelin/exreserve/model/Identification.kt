package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * @brief 本人確認情報.
 *
 * The fields are the request fields the reminder, sign-up and login actions post. For the
 * EXPRESS_RESERVE and J_WEST password reminder (and the personal id input built on it) the birth
 * year, month and day travel in postalCode, pref and address and the card number in billingZip.
 * SMART_EX sends the birth year and month-day in birthYear and birthDay, with the name in
 * postalCode and the mail address in pref.
 */
class Identification private constructor(
    val credentialType: CredentialType,
    val memberId: String = "",
    val mailAddress: String = "",
    val postalCode: String = "",
    val pref: String = "",
    val address: String = "",
    val billingZip: String = "",
    val birthYear: String = "",
    val birthDay: String = ""
) : Serializable {

    companion object {

        /**
         * ID再送(EX)用. The IDI number is the only value sent, in the mail address field.
         */
        fun forIdiNumber(idiNumber: String) =
            Identification(CredentialType.EXPRESS_RESERVE, mailAddress = idiNumber)

        /**
         * ID再送(スマートEX)用.
         */
        fun forSmartEx(name: String, mailAddress: String, year: String, month: String, day: String) =
            Identification(
                CredentialType.SMART_EX,
                postalCode = name,
                pref = mailAddress,
                birthYear = year,
                birthDay = month + day
            )

        /**
         * パスワード再設定(スマートEX)用.
         */
        fun createForSmartExPassReminder(name: String, id: String, mail: String, year: String, month: String, day: String) =
            Identification(
                CredentialType.SMART_EX,
                memberId = id,
                postalCode = name,
                pref = mail,
                birthYear = year,
                birthDay = month + day
            )

        /**
         * パスワード再設定・本人確認(EX, J-WEST)用.
         */
        fun createForPassReminder(credentialType: CredentialType, id: String, credit: String, year: String, month: String, day: String) =
            Identification(
                credentialType,
                memberId = id,
                billingZip = credit,
                postalCode = year,
                pref = month,
                address = day
            )
    }
}
