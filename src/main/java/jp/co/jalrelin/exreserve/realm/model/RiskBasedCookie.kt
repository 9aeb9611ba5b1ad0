/*
 * Keeps a member type code and two cookie values stored AES-encrypted with AESCrypt. The setters
 * encrypt a plain value before storing it, and the decrypted properties reverse this on each read.
 * An empty value is stored and returned as an empty string without calling AESCrypt.
 */
package jp.co.jalrelin.exreserve.realm.model

import com.scottyab.aescrypt.AESCrypt
import io.realm.RealmObject
import java.security.GeneralSecurityException

open class RiskBasedCookie(
    memberTypeCode: Int = MemberType.SMART_EX.code,
    encryptedCookie: String = "",
    encryptedSessionCookie: String = ""
) : RealmObject() {
    var memberTypeCode: Int = memberTypeCode
        private set
    var encryptedCookie: String = encryptedCookie
        private set
    var encryptedSessionCookie: String = encryptedSessionCookie
        private set

    companion object {

    }

    /**
     * Each entry's code is the value memberTypeCode stores: OTHER is saved as 1.
     */
    enum class MemberType(val code: Int) {
        SMART_EX(0), OTHER(1)
    }

    /**
     * A failed decryption yields an empty string, the same result as when no cookie is stored.
     */
    open val decryptedCookie: String
        get() = try {
            if (encryptedCookie.isNotEmpty()) {
                AESCrypt.decrypt("AES_PASSWORD_PLACEHOLDER", encryptedCookie)
            } else {
                ""
            }
        } catch (e: GeneralSecurityException) {
            ""
        }

    open val decryptedSessionCookie: String
        get() = try {
            if (encryptedSessionCookie.isNotEmpty()) {
                AESCrypt.decrypt("AES_PASSWORD_PLACEHOLDER", encryptedSessionCookie)
            } else {
                ""
            }
        } catch (e: GeneralSecurityException) {
            ""
        }

    /**
     * Looks the stored code up among the entries' codes, so 0 maps back to SMART_EX.
     */
    open val memberType: MemberType?
        get() = MemberType.entries.first { memberTypeCode == it.code }

    /**
     * Encryption failures reach the caller and leave encryptedCookie unchanged, because the field
     * is assigned only after encrypt returns.
     */
    @Throws(GeneralSecurityException::class)
    open fun setCookie(value: String) {
        val encrypted = if (value.isNotEmpty()) {
            AESCrypt.encrypt("AES_PASSWORD_PLACEHOLDER", value)
        } else {
            ""
        }
        encryptedCookie = encrypted
    }

    @Throws(GeneralSecurityException::class)
    open fun setSessionCookie(value: String) {
        val encrypted = if (value.isNotEmpty()) {
            AESCrypt.encrypt("AES_PASSWORD_PLACEHOLDER", value)
        } else {
            ""
        }
        encryptedSessionCookie = encrypted
    }

    open fun setMemberType(type: MemberType) {
        memberTypeCode = type.code
    }

}
