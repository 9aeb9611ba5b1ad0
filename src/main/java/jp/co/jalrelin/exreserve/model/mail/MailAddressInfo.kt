/*
 * Serializable mail address entry with its index, type and fixed enabled flag.
 */
package jp.co.jalrelin.exreserve.model.mail

import java.io.Serializable

class MailAddressInfo(
    var index: Int,
    var address: String?,
    var mailType: MailType,
    val enabled: Boolean
) : Serializable
