package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief トップのお知らせ.
 *
 * Each link is a title and URL pair; both are null when the notice has no such link.
 */
data class TopInformation(
    val title: String,
    val content: String,
    val firstLinkTitle: String?,
    val firstLinkUrl: String?,
    val secondLinkTitle: String?,
    val secondLinkUrl: String?
) : Serializable
