/*
 * Builds the list of external services shown for linking from the page's ExternalIdLinkApiResponse
 * and creates link or unlink requests for a chosen item. The constructor throws
 * IllegalArgumentException if the external service info is null. Otherwise it wraps each service
 * entry in an ExternalServiceLinkItem in response order and records whether the provided-service
 * flag is set. buildLinkAction and buildUnlinkAction share the first request code, differ only in
 * the second, and both send the item's type code.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

import okhttp3.internal.toImmutableList

class ExternalIdLinkingScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val serviceLinkItems: List<ExternalServiceLinkItem>
    private val providedService: Boolean

    init {
        val response = page.response as ExternalIdLinkApiResponse

        val externalServiceInfo = response.getExternalServiceInfo()
            ?: throw IllegalArgumentException("externalServiceInfo is null")

        // A null externalServiceList leaves the list empty instead of failing. The result is
        // read-only, so callers of getServiceLinkItems cannot add or remove items.
        serviceLinkItems = mutableListOf<ExternalServiceLinkItem>().also { list ->
            externalServiceInfo.externalServiceList?.forEach { info ->
                list += ExternalServiceLinkItem(info)
            }
        }.toImmutableList()

        // Only the exact string "1" counts; "0", null or any other value gives false.
        providedService = externalServiceInfo.providedServiceFlg == "1"
    }

    fun buildLinkAction(serviceLinkItem: ExternalServiceLinkItem): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A100",
            "RSWP380AIDA101"
        ).apply {
            // A null type passes null to setServiceType.
            setServiceType(serviceLinkItem.type?.code)
        })
    }

    fun buildUnlinkAction(serviceLinkItem: ExternalServiceLinkItem): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A100",
            "RSWP380AIDA102"
        ).apply {
            setServiceType(serviceLinkItem.type?.code)
        })
    }

    fun getServiceLinkItems() = serviceLinkItems

    fun isProvidedService() = providedService

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return ExternalIdLinkingScreen(page, localizeMessageRepository)
        }
    }
}
