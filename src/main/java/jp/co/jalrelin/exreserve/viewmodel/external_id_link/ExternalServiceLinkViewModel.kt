/*
 * Takes a caption, a service-provided flag and the service link items from the linking screen. It
 * then splits the items into linked and pending lists by filtering their flags again on every
 * read.
 */
package jp.co.jalrelin.exreserve.viewmodel.external_id_link

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen

class ExternalServiceLinkViewModel(screen: ExternalIdLinkingScreen) : Serializable {

    val caption: Caption = screen.caption

    val linkingEnabled: Boolean = screen.isProvidedService()

    private val items = screen.getServiceLinkItems()

    /** 連携済み */
    val linkedItems: List<ExternalServiceLinkItem>
        get() = mutableListOf<ExternalServiceLinkItem>().let {
            for (item in items) {
                // An item needs a non-null type plus both provideFlag and agreed; the same item
                // can also appear in pendingItems when its connectFlag is set.
                if (item.type != null && item.provideFlag && item.agreed) it.add(item)
            }
            it
        }

    /** 連携未完了 */
    val pendingItems: List<ExternalServiceLinkItem>
        get() = mutableListOf<ExternalServiceLinkItem>().let {
            for (item in items) {
                if (item.type != null && item.connectFlag) it.add(item)
            }
            it
        }
}
