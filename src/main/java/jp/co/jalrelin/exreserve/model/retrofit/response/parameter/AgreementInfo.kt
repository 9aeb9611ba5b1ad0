/*
 * Holds the terms-agreement block: a guide message id and the links to show, either of which may
 * be null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 会員規約同意関連情報 (P19_0)
 */
data class AgreementInfo(
    // 規約同意案内メッセージ (message id)
    val agreementGuideMessage: String? = null,
    // 規約リンクリスト
    val agreementLinkList: List<AgreementLink>? = null
) : Serializable {

    /**
     * One term's display name and URL, each an empty string when absent.
     */
    data class AgreementLink(
        // 規約名
        val agreementLinkName: String = "",
        // 規約URL
        val agreementLink: String = ""
    ) : Serializable
}
