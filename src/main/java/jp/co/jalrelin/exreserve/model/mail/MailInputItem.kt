/*
 * Wraps a MailAddressInfo with a name and note, and exposes its type and address as properties
 * that write through to the wrapped object. Simple mail is only the type being SIMPLE, so
 * setSimple and mailType change the same field.
 */
package jp.co.jalrelin.exreserve.model.mail

import java.io.Serializable

class MailInputItem(
    var name: String?,
    var note: String?,
    val mailAddressInfo: MailAddressInfo
) : Serializable {

    companion object {
        /**
         * Placeholder item: blank name, note and address, index -1, type NONE, disabled.
         */
        fun createEmpty(): MailInputItem {
            return MailInputItem(
                "", "",
                MailAddressInfo(-1, "", MailType.NONE, false)
            )
        }
    }

    var mailType: MailType
        get() = mailAddressInfo.mailType
        set(value) {
            mailAddressInfo.mailType = value
        }

    var address: String?
        get() = mailAddressInfo.address
        set(value) {
            mailAddressInfo.address = value
        }

    val isSimpleMail: Boolean
        get() = mailAddressInfo.mailType == MailType.SIMPLE

    fun setSimple(simple: Boolean) {
        // Passing false always sets NONE.
        mailAddressInfo.mailType = if (simple) MailType.SIMPLE else MailType.NONE
    }
}
