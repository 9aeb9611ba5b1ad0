/*
 * Holds the values entered on a user registration form and derives the checks the form needs:
 * birth date presence and parts, mail confirmation, consent flags and empty required fields.
 */
package jp.co.jalrelin.exreserve.model

import java.util.Date
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.model.mail.MailType

class RegisterUserInfo (
    val name: String,                   //氏名
    val nameKana: String,               //氏名フリガナ
    val phoneNumber: String,            //電話番号
    private val birthDate: Date?,       //生年月日
    val mailAddress1: String,           //電子メールアドレス1
    private val confirmMailAddress1: String,    //電子メールアドレス1(確認用)
    val addressNotation1: MailType,
    val mailAddress2: String,           //電子メールアドレス2
    val addressNotation2: MailType,
    val mailAddress3: String,           //電子メールアドレス3
    val addressNotation3: MailType,
    private val agreeToRules: Boolean,
    private val agreeToPrivacy: Boolean,
    private val agreeToMail: Boolean
){
    /**
     * Computed once at construction; all three are null when birthDate is null.
     */
    val birthYear = birthDate?.formatDate("yyyy")
    val birthMonth = birthDate?.formatDate("MM")
    val birthDay = birthDate?.formatDate("dd")

    // 誕生日の入力有無
    val isBirthDateMissing: Boolean
        get() {
            return birthDate == null
        }

    // メールアドレスの一致確認
    val isMailAddressConfirmed: Boolean
        get() {
            // Exact comparison, so a difference in case or a trailing space counts as a mismatch.
            return mailAddress1 == confirmMailAddress1
        }

    val isAgreeToRules: Boolean
        get() = agreeToRules

    val isAgreeToPrivacy: Boolean
        get() = agreeToPrivacy

    val isAgreeToMail: Boolean
        get() = agreeToMail

    // 未入力項目があるかどうか
    fun hasEmptyRequiredField(
        isPhoneNumberHidden: Boolean = false
    ): Boolean {
        // Only empty strings count as missing, so a field holding a space passes; with
        // isPhoneNumberHidden true, an empty phoneNumber still gives false if the other three are
        // filled.
        return when(isPhoneNumberHidden) {
            true -> listOf(name, nameKana, mailAddress1)
            false -> listOf(name, nameKana, phoneNumber, mailAddress1)
        }.any { field ->
            field.isEmpty()
        }
    }
}
