package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief 規約の一覧.
 *
 * @property termsInfoList 規約へのリンク
 * @property guideMessage 一覧の下に表示する案内文(なしの場合はnull)
 */
data class TermsLinkList(
    val termsInfoList: List<TermsInfo>,
    val guideMessage: LocalizeMessage? = null
) : Serializable
