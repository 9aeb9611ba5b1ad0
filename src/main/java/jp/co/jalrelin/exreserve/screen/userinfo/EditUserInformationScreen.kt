/*
 * Builds every request the member information change page can send. Each instance action starts
 * from request(), which pairs the current page id with one action id from the companion, then
 * fills fields of ModifyCustomerApiRequest. Booleans become "1" or "0" through flag, mails go to
 * slots 1 to 3 through applyMails, and the six notice switches go through applyNotices. The
 * EX/J-WEST and smart EX variants differ in the fields they send and in their action ids. The IC
 * card register and back actions live in the companion with a fixed page id, so they need no
 * screen instance.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員情報変更画面 (RSWP350A101)
 *
 * The member's changes go out as the named fields of ModifyCustomerApiRequest; the answer is the
 * confirm page (RSWP350A102/A112), this page with the input errors, or the one-time password the
 * change needs.
 */
class EditUserInformationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUserInformationScreen(page, localizeMessageRepository) {

    /**
     * 変更内容を送る (EX / J-WEST member)
     */
    @Suppress("LongParameterList")
    fun createRegisterExpressAction(
        mails: List<MailAddressInfo>,
        userName: String,
        isUserNameChanged: Boolean,
        nameKana: String?,
        gender: String,
        postCode: String?,
        prefecture: String,
        city: String?,
        address: String?,
        isAddressChanged: Boolean,
        nearestStation: String?,
        homePhoneNumber: String?,
        mobilePhoneNumber: String?,
        workPhoneNumber: String?,
        companyName: String?,
        departmentName: String?,
        occupation: String,
        mailFormat: String,
        mailMagazineSetting: Boolean,
        mailReceiveSetting: Boolean,
        reserveNoticeSetting: Boolean,
        changeNoticeSetting: Boolean,
        departureNoticeSetting: Boolean,
        pointNoticeSetting: Boolean,
        campaignNoticeSetting: Boolean,
        pushNoticeSetting: Boolean,
        membershipStatus: MembershipStatusType?
    ): Action = Action(request(ACTION_REGISTER_EXPRESS).apply {
        // Mails go first; only entries with index 1 to 3 are written, and slots with no entry are
        // not set by this call.
        applyMails(mails)
        this.userName = userName
        // Sent as "1" or "0" next to the name; addressChangedFlg below follows the same rule for
        // the address.
        userNameChangedFlg = flag(isUserNameChanged)
        this.nameKana = nameKana
        this.gender = gender
        this.postCode = postCode
        this.prefecture = prefecture
        this.city = city
        this.address = address
        addressChangedFlg = flag(isAddressChanged)
        this.nearestStation = nearestStation
        this.homePhoneNumber = homePhoneNumber
        this.mobilePhoneNumber = mobilePhoneNumber
        this.workPhoneNumber = workPhoneNumber
        this.companyName = companyName
        this.departmentName = departmentName
        this.occupation = occupation
        this.mailFormat = mailFormat
        // Only the EX/J-WEST variant sends mailMagazineFlg and mailReceiveFlg.
        mailMagazineFlg = flag(mailMagazineSetting)
        mailReceiveFlg = flag(mailReceiveSetting)
        // Arguments follow applyNotices' order (reserve, change, departure, point, campaign,
        // push); swapping two would set the wrong flags.
        applyNotices(reserveNoticeSetting, changeNoticeSetting, departureNoticeSetting, pointNoticeSetting, campaignNoticeSetting, pushNoticeSetting)
        // A null status sends null; otherwise its numeric code goes as a decimal string.
        this.membershipStatus = membershipStatus?.code?.toString()
    })

    /**
     * 変更内容を送る (smart EX member)
     */
    @Suppress("LongParameterList")
    fun createRegisterSmartExAction(
        mails: List<MailAddressInfo>,
        userName: String,
        isUserNameChanged: Boolean,
        nameKanji: String,
        nameKana: String,
        gender: String,
        postCode: String?,
        prefecture: String,
        city: String?,
        address: String?,
        isAddressChanged: Boolean,
        nearestStation: String?,
        birthYear: String,
        birthMonth: String,
        birthDay: String,
        homePhoneNumber: String?,
        mobilePhoneNumber: String?,
        workPhoneNumber: String?,
        companyName: String?,
        departmentName: String?,
        mailFormat: String,
        reserveNoticeSetting: Boolean,
        changeNoticeSetting: Boolean,
        departureNoticeSetting: Boolean,
        pointNoticeSetting: Boolean,
        campaignNoticeSetting: Boolean,
        pushNoticeSetting: Boolean,
        membershipStatus: MembershipStatusType?
    ): Action = Action(request(ACTION_REGISTER_SMART_EX).apply {
        // Same mail handling as the EX/J-WEST variant.
        applyMails(mails)
        this.userName = userName
        userNameChangedFlg = flag(isUserNameChanged)
        // Smart EX sends nameKanji and the three birth date parts, and leaves out occupation and
        // the two mail settings.
        this.nameKanji = nameKanji
        this.nameKana = nameKana
        this.gender = gender
        this.postCode = postCode
        this.prefecture = prefecture
        this.city = city
        this.address = address
        addressChangedFlg = flag(isAddressChanged)
        this.nearestStation = nearestStation
        this.birthYear = birthYear
        this.birthMonth = birthMonth
        this.birthDay = birthDay
        this.homePhoneNumber = homePhoneNumber
        this.mobilePhoneNumber = mobilePhoneNumber
        this.workPhoneNumber = workPhoneNumber
        this.companyName = companyName
        this.departmentName = departmentName
        this.mailFormat = mailFormat
        // Same notice order as the EX/J-WEST variant.
        applyNotices(reserveNoticeSetting, changeNoticeSetting, departureNoticeSetting, pointNoticeSetting, campaignNoticeSetting, pushNoticeSetting)
        this.membershipStatus = membershipStatus?.code?.toString()
    })

    /**
     * 通知設定の入力チェック (EX / J-WEST member)
     */
    @Suppress("LongParameterList")
    fun createExpressInputCheckAction(
        mailAddressInfoList: List<MailAddressInfo>,
        icCardIssuer: String,
        isVisible: Boolean,
        password: String?,
        gender: String,
        street: String?,
        municipality: String?,
        city: String?,
        streetAddress: String?,
        isShowMailSection: Boolean,
        station: String?,
        isMailBounced: Boolean,
        isCardRegistered: Boolean,
        isEditing: Boolean,
        isVerified: Boolean,
        isSmsVerified: Boolean,
        defaultIcSelected: String,
        confirmNumberNotice: String,
        isCardRegistrationPending: Boolean,
        hasCardNumber: Boolean,
        isNewsletter: Boolean,
        isPromotionMail: Boolean,
        phoneNumber: String,
        mobileNumber: String,
        isMailSubscribed: Boolean,
        isSmsEnabled: Boolean
    ): Action = Action(request(ACTION_INPUT_CHECK_EXPRESS).apply {
        // The check request carries the form's current values, including the flags
        // BaseUserInformationScreen read from the control block.
        applyMails(mailAddressInfoList)
        // the form keeps the phone in icCardIssuer, the delay and send time in phoneNumber and mobileNumber
        this.phoneNumber = icCardIssuer
        visibleFlg = flag(isVisible)
        // The password may be null in this variant and is set through setPassword, not a property.
        setPassword(password)
        this.gender = gender
        this.street = street
        this.municipality = municipality
        this.city = city
        this.streetAddress = streetAddress
        mailSectionFlg = flag(isShowMailSection)
        nearestStation = station
        mailBouncedFlg = flag(isMailBounced)
        cardRegisteredFlg = flag(isCardRegistered)
        editingFlg = flag(isEditing)
        verifiedFlg = flag(isVerified)
        smsVerifiedFlg = flag(isSmsVerified)
        // defaultIcSelected and hasCardNumberFlg are sent only by the EX/J-WEST check.
        this.defaultIcSelected = defaultIcSelected
        this.confirmNumberNotice = confirmNumberNotice
        cardRegistrationPendingFlg = flag(isCardRegistrationPending)
        hasCardNumberFlg = flag(hasCardNumber)
        newsletterFlg = flag(isNewsletter)
        promotionMailFlg = flag(isPromotionMail)
        longDelayChoice = phoneNumber
        sendTime = mobileNumber
        mailSubscribedFlg = flag(isMailSubscribed)
        smsEnabledFlg = flag(isSmsEnabled)
    })

    /**
     * 通知設定の入力チェック (smart EX member)
     */
    @Suppress("LongParameterList")
    fun createSmartExInputCheckAction(
        mailAddressInfoList: List<MailAddressInfo>,
        icCardIssuer: String,
        isVisible: Boolean,
        userId: String,
        password: String,
        gender: String,
        street: String?,
        municipality: String?,
        city: String?,
        streetAddress: String?,
        isShowMailSection: Boolean,
        station: String?,
        birthYear: String,
        birthMonth: String,
        birthDay: String,
        isMailBounced: Boolean,
        isCardRegistered: Boolean,
        isEditing: Boolean,
        isVerified: Boolean,
        isSmsVerified: Boolean,
        confirmNumberNotice: String,
        isNewsletter: Boolean,
        isPromotionMail: Boolean,
        phoneNumber: String,
        mobileNumber: String,
        isMailSubscribed: Boolean,
        isSmsEnabled: Boolean
    ): Action = Action(request(ACTION_INPUT_CHECK_SMART_EX).apply {
        // Mail handling matches the register actions.
        applyMails(mailAddressInfoList)
        // the form keeps the phone in icCardIssuer, the delay and send time in phoneNumber and mobileNumber
        this.phoneNumber = icCardIssuer
        visibleFlg = flag(isVisible)
        // Only the smart EX check sends userId, and its password is non-null.
        this.userId = userId
        setPassword(password)
        this.gender = gender
        this.street = street
        this.municipality = municipality
        this.city = city
        this.streetAddress = streetAddress
        mailSectionFlg = flag(isShowMailSection)
        nearestStation = station
        // The birth date parts are sent only by the smart EX check.
        this.birthYear = birthYear
        this.birthMonth = birthMonth
        this.birthDay = birthDay
        mailBouncedFlg = flag(isMailBounced)
        cardRegisteredFlg = flag(isCardRegistered)
        editingFlg = flag(isEditing)
        verifiedFlg = flag(isVerified)
        smsVerifiedFlg = flag(isSmsVerified)
        this.confirmNumberNotice = confirmNumberNotice
        newsletterFlg = flag(isNewsletter)
        promotionMailFlg = flag(isPromotionMail)
        longDelayChoice = phoneNumber
        sendTime = mobileNumber
        mailSubscribedFlg = flag(isMailSubscribed)
        smsEnabledFlg = flag(isSmsEnabled)
    })

    /**
     * 電話番号を登録する
     */
    fun createPhoneNumberAction(phoneNumber: String, type: CredentialType): Action =
        Action(request(if (type == CredentialType.SMART_EX) ACTION_PHONE_NUMBER_SMART_EX else ACTION_PHONE_NUMBER).apply {
            // Only the phone number is set; the action id is chosen from the credential type, as
            // in the other paired actions.
            this.phoneNumber = phoneNumber
        })

    /**
     * クレジットカードの変更へ (RSWP350A104)
     */
    fun createCreditCardAction(): Action = Action(request(ACTION_CREDIT_CARD))

    /**
     * ICカードの登録へ (RSWP350A105)
     */
    fun createIcCardAction(): Action = Action(request(ACTION_IC_CARD))

    /**
     * 会員登録の解除へ (RSWP350A201 / A211)
     */
    fun createUnsubscribeConfirmAction(type: CredentialType): Action =
        Action(request(if (type == CredentialType.SMART_EX) ACTION_UNSUBSCRIBE_SMART_EX else ACTION_UNSUBSCRIBE))

    /**
     * Every instance action uses page?.pageId, so a null page sends a null page id.
     */
    private fun request(actionId: String) = ModifyCustomerApiRequest(page?.pageId, actionId)

    /**
     * The form every Boolean takes in these requests.
     */
    private fun flag(value: Boolean) = if (value) "1" else "0"

    // Slots 1 to 3; SIMPLE goes as "1", every other type as "0".
    private fun ModifyCustomerApiRequest.applyMails(mails: List<MailAddressInfo>) {
        // An index outside 1 to 3 is skipped; if two entries share an index, the later one's
        // values stay.
        mails.forEach {
            val type = if (it.mailType == MailType.SIMPLE) "1" else "0"
            when (it.index) {
                1 -> { comMail1 = it.address; comMailType1 = type }
                2 -> { comMail2 = it.address; comMailType2 = type }
                3 -> { comMail3 = it.address; comMailType3 = type }
            }
        }
    }

    /**
     * Each flag goes through flag, so every notice field is "1" or "0".
     */
    private fun ModifyCustomerApiRequest.applyNotices(
        reserve: Boolean, change: Boolean, departure: Boolean, point: Boolean, campaign: Boolean, push: Boolean
    ) {
        reserveNoticeFlg = flag(reserve)
        changeNoticeFlg = flag(change)
        departureNoticeFlg = flag(departure)
        pointNoticeFlg = flag(point)
        campaignNoticeFlg = flag(campaign)
        pushNoticeFlg = flag(push)
    }

    class Parser : ScreenParser() {
        /**
         * Fails like the base class when the response has no member block.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            EditUserInformationScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_REGISTER_EXPRESS = "RSWP350AIDA102"
        const val ACTION_REGISTER_SMART_EX = "RSWP350AIDA112"
        const val ACTION_INPUT_CHECK_EXPRESS = "RSWP350AIDA105"
        const val ACTION_INPUT_CHECK_SMART_EX = "RSWP350AIDA115"
        const val ACTION_PHONE_NUMBER = "RSWP350AIDA120"
        const val ACTION_PHONE_NUMBER_SMART_EX = "RSWP350AIDA121"
        const val ACTION_CREDIT_CARD = "RSWP350AIDA104"
        const val ACTION_IC_CARD = "RSWP350AIDA012"
        const val ACTION_UNSUBSCRIBE = "RSWP350AIDA201"
        const val ACTION_UNSUBSCRIBE_SMART_EX = "RSWP350AIDA211"

        // IC card input page (RSWP350A105); AIDA013 is the register id the initial parser names
        private const val IC_CARD_PAGE = "RSWP350A105"
        /**
         * Both IC card ids are sent with IC_CARD_PAGE, never with this screen's page id.
         */
        const val ACTION_IC_CARD_REGISTER = "RSWP350AIDA013"
        const val ACTION_IC_CARD_BACK = "RSWP350AIDA014"

        /**
         * ICカードを登録する; the member information comes back.
         */
        fun createIcCardRegisterAction(icCardNumber: String): Action =
            Action(ModifyCustomerApiRequest(IC_CARD_PAGE, ACTION_IC_CARD_REGISTER).apply { this.icCardNumber = icCardNumber })

        /**
         * ICカードの登録をやめて会員情報へ戻る
         */
        fun createIcCardBackAction(): Action = Action(ModifyCustomerApiRequest(IC_CARD_PAGE, ACTION_IC_CARD_BACK), true)
    }
}
