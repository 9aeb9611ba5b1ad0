/*
 * Holds the title of a terms agreement and the link to its text.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

data class TermsInfo(
        val agreementTitle: String,
        val agreementLinkUrl: String
) : Serializable
