/*
 * Builds the main menu screen state from whichever of several API responses led to it, and offers
 * factory methods that wrap fixed request IDs into Action objects for the menu's follow-up
 * requests. The init block picks the menu information and extension data out of the response and
 * throws IllegalArgumentException when no menu information is present. It then fills the news
 * items, user name, point balances, top notice, button visibility flags and card-holder messages.
 * Ad and link fields are filled only from an authentication response. Display state is kept in
 * private vars behind read-only getters, so it is written only during construction.
 */
package jp.co.jalrelin.exreserve.screen.menu

import android.net.Uri
import java.io.Serializable
import java.text.ParseException
import java.util.Date
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.GreenProgramExpireInfo
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.LastLoginDate
import jp.co.jalrelin.exreserve.model.Point
import jp.co.jalrelin.exreserve.model.TopInformation
import jp.co.jalrelin.exreserve.model.UserName
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.MemberType
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComExtension
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

class MenuScreen @Throws(ParseException::class) constructor(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository), Serializable {

    /**
     * Parsing just delegates to the constructor, so the same exceptions propagate out of parse.
     */
    class Parser : ScreenParser() {
        @Throws(ParseException::class)
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) =
            MenuScreen(page, localizeMessageRepository)
    }

// ------------------------------------------------------------------------
//  Field
// ------------------------------------------------------------------------

    val informationList: List<Information>

    /**
     * Copied from the menu information during init and never changed afterwards.
     */
    val comUserId: String

    /**
     * Parsed from the menu information's user flag; it also selects which name form goes into
     * userName.
     */
    val memberType: MemberType

    var userName: UserName
        private set

    /**
     * Stays null unless the menu information's information2S display flag is set;
     * hasTopInformation tests exactly this.
     */
    var topInformation: TopInformation? = null
        private set

    val greenProgram: GreenProgram

    /**
     * Set only when the response has extension data whose west flag is set. A history response
     * never provides extension data, so the value stays null there.
     */
    var comUserIdWest: String? = null
        private set

    val lastLoginDate: LastLoginDate

    /**
     * Besides being exposed, this value is passed into createInformation as the questionnaire
     * category and ends up as the enquete_kbn query parameter.
     */
    val comCreditCompany: String

// ============================================================
// field
//

    // Maas連携リンク
    private var maasLinkDisplayed = false
    /**
     * Like the other ad and link fields declared with initial values, this keeps its default
     * unless an authentication response with ad control data is loaded. These initializers run
     * before init because they appear earlier in the class.
     */
    val isMaasLinkDisplayed: Boolean get() = maasLinkDisplayed

    //　ポータルサイト表示リンク
    private var portalLinkDisplayed = false
    val isPortalLinkDisplayed: Boolean get() = portalLinkDisplayed

    // ポータルサイトURLリンク
    var portalLink: String = ""
        private set

    //　トークもリンク
    private var tripLinkDisplayed = false
    val isTripLinkDisplayed: Boolean get() = tripLinkDisplayed

    // 広告用ユーザID
    var comHashedUserId: String = ""
        private set

    // 広告１情報
    private var recommendDisplayed1 = false
    val isRecommendDisplayed1: Boolean get() = recommendDisplayed1

    // 広告２情報
    private var recommendDisplayed2 = false
    val isRecommendDisplayed2: Boolean get() = recommendDisplayed2

    // 広告３情報
    private var recommendDisplayed3 = false
    val isRecommendDisplayed3: Boolean get() = recommendDisplayed3

    // 予約ボタン表示/非表示
    private var reserveDisplayed = false
    /**
     * This and the following button flags are always assigned in init from the button flag list,
     * overwriting the false initial value.
     */
    val isReserveDisplayed: Boolean get() = reserveDisplayed

    //　予約数ボタン表示/非表示
    private var reserveCountDisplayed = false
    val isReserveCountDisplayed: Boolean get() = reserveCountDisplayed

    // グリーンボタン表示/非表示
    private var greenDisplayed = false
    val isGreenDisplayed: Boolean get() = greenDisplayed

    // パスワード変更ボタン表示/非表示
    private var passwordDisplayed = false
    val isPasswordDisplayed: Boolean get() = passwordDisplayed

    // 住所配送変更ボタン表示/非表示
    private var addressDisplayed = false
    val isAddressDisplayed: Boolean get() = addressDisplayed

    // 領収書一覧ボタン表示/非表示
    private var receiptDisplayed = false
    val isReceiptDisplayed: Boolean get() = receiptDisplayed

    // 取消データ操作ボタン表示/非表示
    private var cancelDisplayed = false
    val isCancelDisplayed: Boolean get() = cancelDisplayed

    // 外部連携ボタン表示/非表示
    private var externalDisplayed = false
    val isExternalDisplayed: Boolean get() = externalDisplayed

    // 約款メッセージ表示/非表示
    private val yakanMsgDisplayed: Boolean

    // 会員ステータス
    private val membershipStatusType: MembershipStatusType?

    // カードホルダー名称変更メッセージ表示/非表示
    private val cardHolderNameMsgDisplayed: Boolean

    // カードホルダー名称変更メッセージタイトル
    val cardHolderNameTitle: String

    // カードホルダー名称変更メッセージ
    val cardHolderNameMessage: String

    /**
     * Backed by a val assigned once in init from the menu information's yakan flag.
     */
    val isYakanMsgDisplayed: Boolean get() = yakanMsgDisplayed

    /**
     * Nullable because the field stores whatever MembershipStatusType.fromValue returns for the
     * user status.
     */
    val membershipStatus: MembershipStatusType? get() = membershipStatusType

    val isCardHolderNameMsgDisplayed: Boolean get() = cardHolderNameMsgDisplayed

// ------------------------------------------------------------------------
//  Method
// ------------------------------------------------------------------------

    fun createAuthAction() =
        Action(
            AuthApiRequest("RSWP120A101", "RSWP120AIDA015")
        )

    fun createChangePasswordAction(type: CredentialType, oldPass: String, newPass: String, confirm: String): Action {
        // The credential type picks the page ID: SMART_EX sends RSWP340A103 and every other type
        // sends RSWP340A101. The remaining IDs and the three password strings are the same either
        // way.
        val pageId = if (type == CredentialType.SMART_EX) "RSWP340A103" else "RSWP340A101"
        val request = ModifyCustomerApiRequest("RSWP340Control", pageId, "RSWP340AIDA001", "DSRSWP340Control").apply {
            setOldPass(oldPass)
            setNewPass(newPass)
            setConfirm(confirm)
        }
        return Action(request)
    }

    fun createExternalIdLinkAction() =
        Action(
            ExternalIdLinkApiRequest(
                "RSWP120Control", "RSWP120A101", "RSWP120AIDA038"
            )
        )

    /**
     * The authentication actions differ only in the second ID passed to AuthApiRequest, and each
     * call builds a fresh request.
     */
    fun createSecondaryAuthAction() =
        Action(
            AuthApiRequest("RSWP120A101", "RSWP120AIDA931")
        )

    fun createTertiaryAuthAction() =
        Action(
            AuthApiRequest("RSWP120A101", "RSWP120AIDA932")
        )

    fun createRefreshAuthAction() =
        Action(
            AuthApiRequest("RSWP120A101", "RSWP120AIDA020")
        )

    fun createHistoryAction() =
        Action(
            HistoryApiRequest("RSWP120Control", "RSWP120A101", "RSWP120AIDA012")
        )

    /**
     * Uses the same action ID as createDefaultAction, but through the two-argument constructor,
     * without the control IDs that createDefaultAction passes.
     */
    fun createDeleteAuthAction() =
        Action(
            AuthApiRequest("RSWP120A101", "RSWP120AIDA902")
        )

    // 新規予約処理
    fun createNewReserveAction() =
        Action(
            NewReserveApiRequest(
                "RSWP120Control", "RSWP120A101", "RSWP120AIDA001"
            )
        )

    // 予約変更処理
    fun createModifyReserveAction() =
        Action(
            ModifyReserveApiRequest(
                "RSWP120Control", "RSWP120A101", "RSWP120AIDA003"
            )
        )

    // 一部キャンセル検索処理
    fun createCancelReserveAction() =
        Action(
            ModifyReserveApiRequest(
                "RSWP120Control", "RSWP120A101", "RSWP120AIDA013"
            )
        )

    /**
     * True only when init found the information2S display flag set.
     */
    fun hasTopInformation(): Boolean {
        return topInformation != null
    }

    private fun createExpiredInformation(date: String?, pointMark: Int, balancePoint: Long): GreenProgramExpireInfo {

        // A null or empty date yields a null Date instead of calling the parser.
        val calendar: Date? = if (date.isNullOrEmpty()) null else
            DateUtil.parseCalendar(date).time

        // The mark flag sets the sign: balancePoint 300 becomes -300 when the flag is set and
        // stays 300 otherwise.
        val amount = if (pointMark.toFlagBoolean()) {
            // マイナス
            balancePoint * -1
        } else {
            // プラス
            balancePoint
        }

        val point = Point(amount)


        return GreenProgramExpireInfo(calendar, point)
    }

    private fun createInformation(information: MenuInformation.InformationList, codeKbn: String): Information {

        // Slashes are removed before parsing, so the date reaches DateUtil.parseCalendar as digits only.
        val date = DateUtil
            .parseCalendar(information.informationYmdS.replace("/", "")).time

        val title = information.informationTitleS

        // アンケート回答ページの場合はパラメータ付与処理を行う
        var isQuestionnaire = false
        var link = information.informationLinkS
        // Both enquete fields must be non-empty for the item to count as a questionnaire. The link
        // is then extended, though the helper returns it unchanged if codeKbn is empty.
        if ((information.enqueteId.isNotEmpty()) && (information.enqueteClass.isNotEmpty())) {
            isQuestionnaire = true
            link = appendEnqueueIdAndNameIfQuestionnaire(link, information.enqueteId, information.enqueteClass, codeKbn)
        }

        // Order matters here. A questionnaire wins even with an empty link. Otherwise an empty
        // link makes an in-app item carrying the informationS body, and any other link makes an
        // outside item.
        return when {
            isQuestionnaire -> Information.Questionnaire(date, title, link)
            link.isEmpty() -> Information.Internal(date, title, information.informationS)
            else -> Information.Outside(date, title, link)
        }
    }

    private fun appendEnqueueIdAndNameIfQuestionnaire(informationLinkS: String, enqueteId: String, enqueteClass: String, enqueteKbn: String): String {
        // Any empty value returns the link as given, so no partial query string is produced.
        if (enqueteId.isEmpty() || enqueteClass.isEmpty() || enqueteKbn.isEmpty()) {
            return informationLinkS
        }

        val uri = Uri.parse(informationLinkS)
        val builder = uri.buildUpon()
        // appendQueryParameter adds to any existing query parameters rather than replacing
        // same-named ones, and Uri.Builder encodes the values.
        val modifiedUri = builder.appendQueryParameter("enquete_id", enqueteId)
            .appendQueryParameter("enquete_class", enqueteClass)
            .appendQueryParameter("enquete_kbn", enqueteKbn).build()

        return modifiedUri.toString()
    }

    companion object {

// ------------------------------------------------------------------------
//  Method
// ------------------------------------------------------------------------

        fun createDefaultAction(): Action {
            // Same action ID as createDeleteAuthAction, but built with the four-argument
            // constructor that also passes the control IDs. As a companion function it needs no
            // screen instance.
            return Action(
                AuthApiRequest(
                    "RSWP120Control",
                    "RSWP120A101",
                    "RSWP120AIDA902",
                    "DSRSWP120Control"
                )
            )
        }
    }

    /**
     * Declared above init so it is initialized before init reads it. Placed below init, it would
     * still read false during init, and the hashed user ID would then be set on the foreign build
     * too.
     */
    private val isForeignAndroid = Binary.currentBinary() == Binary.FOREIGN_ANDROID

// ------------------------------------------------------------------------
//  Constructor
// ------------------------------------------------------------------------

    init {
        // Each supported response type exposes menu and extension data in its own way. Any other
        // type leaves both null and ends in the exception below.
        val response = page.response
        val menuInformation: MenuInformation?
        val comExtension: ComExtension?
        if (response is AuthApiResponse) {
            // 認証
            menuInformation = response.getMenuInformation()
            comExtension = response.getComExtension()
            // 広告向け情報
            val adControl = response.getAdControl()
            // Without ad control data, every ad and link field keeps its initial default.
            if (adControl != null) {
                maasLinkDisplayed = adControl.maasLinkDispFlg.toFlagBoolean()
                portalLinkDisplayed = adControl.portalLinkDispFlg.toFlagBoolean()
                portalLink = adControl.portalLink ?: ""
                tripLinkDisplayed = adControl.tripLinkDispFlg.toFlagBoolean()
                // 外国版Androidでは広告用ユーザIDを設定しない
                if (!isForeignAndroid) {
                    comHashedUserId = adControl.comHashedUserId
                }
                recommendDisplayed1 = adControl.recommendDispFlg1.toFlagBoolean()
                recommendDisplayed2 = adControl.recommendDispFlg2.toFlagBoolean()
                recommendDisplayed3 = adControl.recommendDispFlg3.toFlagBoolean()
            }
        } else if (response is SignUpApiResponse) {
            // 会員登録
            menuInformation = response.menuInformation
            comExtension = response.comExtension
        } else if (response is NewReserveApiResponse) {
            // 新規予約
            menuInformation = response.menuInformation
            comExtension = response.comExtension
        } else if (response is ModifyReserveApiResponse) {
            // 予約変更
            menuInformation = response.menuInformation
            comExtension = response.comExtension
        } else if (response is ModifyCustomerApiResponse) {
            // 会員情報変更
            menuInformation = response.getMenuInformation()
            comExtension = response.getComExtension()
        } else if (response is HistoryApiResponse) {
            // 利用履歴情報
            menuInformation = response.getMenuInformation()
            // History responses carry no extension data, so comUserIdWest stays null for them.
            comExtension = null
        } else if (response is ExternalIdLinkApiResponse) {
            // 外部ID連携
            menuInformation = response.getMenuInformation()
            comExtension = response.getComExtension()
        } else {
            menuInformation = null
            comExtension = null
        }

        // Also reached when a recognized response type returns null menu information.
        if (menuInformation == null) {
            throw IllegalArgumentException("MenuInformation not found")
        }

        comCreditCompany = menuInformation.comCreditCompany

        val list = ArrayList<Information>()
        // A null information list gives an empty informationList. Entries are converted in order,
        // and any exception from converting one item propagates out of the constructor.
        for (information in menuInformation.informationList ?: mutableListOf()) {
            list.add(createInformation(information, comCreditCompany))
        }
        informationList = list

        comUserId = menuInformation.comUserId

        memberType = MemberType.parse(menuInformation.userFlg)

        userName = UserName(
            when(memberType) {
                // SMART_EX members get the kanji name; all other member types get the kana name.
                MemberType.SMART_EX -> menuInformation.comUserNameKanji
                else -> menuInformation.comUserNameKana
            }
        )

        // 表示フラグが１（トップページ 情報2Sのお知らせ表示の定義）
        if (menuInformation.information2SDispflg.toFlagBoolean()) {
            // リンク1はリンクタイトルとリンクURLの一覧です。１件のみ取得します。
            val firstLink = menuInformation.information2Link1?.firstOrNull()?.let { Pair(it.linkTitle, it.linkUrl) }

            // リンク2もリンク1と同様です。
            val secondLink = menuInformation.information2Link2?.firstOrNull()?.let { Pair(it.linkTitle, it.linkUrl) }

            // Only the first entry of each link list is used. A null or empty list leaves that
            // link's title and URL null.
            topInformation = TopInformation(
                menuInformation.information2,
                menuInformation.information2Content,
                firstLink?.first,
                firstLink?.second,
                secondLink?.first,
                secondLink?.second
            )
        }

        // ポイント
        val balancePoint1 = menuInformation.balancePoint1
        // Whether the result is HasPoint depends only on balancePoint1 being non-null. Both expiry
        // entries are then built from their own fields, and an empty limit date gives a null date
        // there.
        greenProgram = if (balancePoint1 != null) {
            // 保有ポイント
            val firstExpireInfo = createExpiredInformation(
                menuInformation.comPointLimitDate1,
                menuInformation.comPointMark1,
                menuInformation.comBalancePoint1
            )
            val secondExpireInfo = createExpiredInformation(
                menuInformation.comPointLimitDate2,
                menuInformation.comPointMark2,
                menuInformation.comBalancePoint2
            )
            GreenProgram.HasPoint(
                Point(balancePoint1),
                firstExpireInfo,
                secondExpireInfo
            )
        } else {
            GreenProgram.NoPoint
        }

        // EXサービス西
        if (comExtension != null && comExtension.comUserWestFlg.toFlagBoolean()) {
            // Both conditions are needed; otherwise comUserIdWest keeps its null initial value.
            comUserIdWest = comExtension.comUserIdWest
        }

        val btnDisplayFlgList = menuInformation.btnDisplayFlgList
        // A missing flag list passes null to every toFlagBoolean call below.
        reserveDisplayed = btnDisplayFlgList?.reserveDispflg.toFlagBoolean()
        reserveCountDisplayed = btnDisplayFlgList?.reserveCountDispflg.toFlagBoolean()
        greenDisplayed = btnDisplayFlgList?.greenDispflg.toFlagBoolean()
        passwordDisplayed = btnDisplayFlgList?.passwordDispflg.toFlagBoolean()
        addressDisplayed = btnDisplayFlgList?.addressDispflg.toFlagBoolean()
        receiptDisplayed = btnDisplayFlgList?.receiptDispflg.toFlagBoolean()
        cancelDisplayed = btnDisplayFlgList?.cancelDispflg.toFlagBoolean()
        externalDisplayed = btnDisplayFlgList?.externalDispflg.toFlagBoolean()
        yakanMsgDisplayed = menuInformation.yakanMsgDispflg.toFlagBoolean()

        lastLoginDate = LastLoginDate.parse(menuInformation.comUserLoginLastTime)

        membershipStatusType = MembershipStatusType.fromValue(menuInformation.userStatus)

        cardHolderNameMsgDisplayed = menuInformation.cardHolderNameMsgDispFlg.toFlagBoolean()
        // Title and message are resolved through the repository from their message IDs regardless
        // of the display flag.
        cardHolderNameTitle = localizeMessageRepository.getMessagesByIds(menuInformation.cardHolderNameMsgTitle).getText()
        cardHolderNameMessage = localizeMessageRepository.getMessagesByIds(menuInformation.cardHolderNameMsg).getText()
    }

}
