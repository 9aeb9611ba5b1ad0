package jp.co.jalrelin.exreserve.screen.external_site_link

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 外部サイト連携画面 (RSWP100A931): the external site (MaaS, trip site, agent page) to open and the
 * form it is posted with. Construction throws without the link block (P21_0).
 */
class ExternalSiteLinkScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val link = when (val response = page.response) {
        is AuthApiResponse -> response.getExternalSiteLink()
        // the links of a reservation detail (MaaS, the agent's page)
        is ModifyReserveApiResponse -> response.getExternalSiteLink()
        else -> null
    } ?: throw IllegalArgumentException("externalSiteLink is null")

    /** 連携先URL */
    val url: String = link.linkUrl

    /** The form posted to the site (application/x-www-form-urlencoded), "" for a plain GET */
    val postData: String = link.postData ?: ""

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ExternalSiteLinkScreen(page, localizeMessageRepository)
    }
}
