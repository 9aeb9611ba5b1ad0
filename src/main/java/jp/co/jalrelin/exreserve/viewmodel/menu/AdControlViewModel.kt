/*
 * Copies the menu screen's ad-related flags and link text into a Serializable snapshot when the
 * view model is built, so it does not follow later screen changes.
 */
package jp.co.jalrelin.exreserve.viewmodel.menu

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

class AdControlViewModel(screen: MenuScreen) : Serializable {

    val showAds: Boolean = screen.isMaasLinkDisplayed

    /**
     * True only when the portal link is displayed and its URL is non-empty, so adLinkUrl can still
     * hold an empty string while this is false.
     */
    val hasAdLink: Boolean = screen.isPortalLinkDisplayed && screen.portalLink.isNotEmpty()

    val adLinkUrl: String = screen.portalLink

    val adBannerVisible: Boolean = screen.isTripLinkDisplayed

    val adMessage: String = screen.comHashedUserId

    val adNoticeVisible: Boolean = screen.isRecommendDisplayed1

    val adPopupVisible: Boolean = screen.isRecommendDisplayed2

    val adFullScreenVisible: Boolean = screen.isRecommendDisplayed3
}
