/*
 * Takes a snapshot of the MenuScreen state that the menu display needs, reading each property once
 * when the view model is built. A new instance is needed to show later screen changes. Java
 * serialization of an instance also serializes every object it holds, such as UserName,
 * TopInformation or the Information list, so each of those must be serializable too.
 */
package jp.co.jalrelin.exreserve.viewmodel.menu

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.LastLoginDate
import jp.co.jalrelin.exreserve.model.TopInformation
import jp.co.jalrelin.exreserve.model.UserName
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.retrofit.code.MemberType
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

class MenuViewModel(screen: MenuScreen) : Serializable {

    val userName: UserName = screen.userName

    val lastLoginDate: LastLoginDate = screen.lastLoginDate

    val accountLabel: String = screen.comUserId

    /**
     * Nullable, unlike the other text fields here, so consumers must handle a missing value.
     */
    val noticeText: String? = screen.comUserIdWest

    val versionText: String = screen.comCreditCompany

    val showTopBanner: Boolean = screen.isYakanMsgDisplayed

    val showMenuPopup: Boolean = screen.isReserveDisplayed

    val showCampaign: Boolean = screen.isReserveCountDisplayed

    val showReservationLink: Boolean = screen.isGreenDisplayed

    val showMyPage: Boolean = screen.isPasswordDisplayed

    val showStampCard: Boolean = screen.isAddressDisplayed

    val showNoticeBadge: Boolean = screen.isReceiptDisplayed

    val showTicketBanner: Boolean = screen.isCancelDisplayed

    val showSettings: Boolean = screen.isExternalDisplayed

    val topInformation: TopInformation? = screen.topInformation

    /**
     * Comes from the screen's hasTopInformation() check rather than from the topInformation value
     * above, and is private, so callers cannot read it.
     */
    private val showLoginReminder: Boolean = screen.hasTopInformation()

    /**
     * The list is not copied here; it is the same object that screen.informationList returns.
     */
    val informationList: List<Information> = screen.informationList

    val memberType: MemberType = screen.memberType

    val greenProgram: GreenProgram = screen.greenProgram

    val membershipStatus: MembershipStatusType? = screen.membershipStatus

    val showGuide: Boolean = screen.isCardHolderNameMsgDisplayed

    val loginHint: String = screen.cardHolderNameTitle

    val helpText: String = screen.cardHolderNameMessage
}
