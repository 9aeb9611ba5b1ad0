/*
 * Collects, for the registration and change forms, the member, mail, control and agreement blocks
 * of either a SignUpApiResponse or a ModifyCustomerApiResponse into read-only properties. The init
 * block picks the source by response type. It must stay above the properties, because Kotlin
 * initializes them in order and they read customer, mail and control. Flags become Booleans by
 * comparison with 1, or with 0 for the ones shown by default, and codes become enums through their
 * fromCode helpers. Subclasses add the actions and reuse these values to fill their requests.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.enums.GenderType
import jp.co.jalrelin.exreserve.model.enums.SecureStatus
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.model.retrofit.code.DefaultIcSelectedType
import jp.co.jalrelin.exreserve.model.retrofit.code.MailTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.AgreementInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ComCustomerMail
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.Customer
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.CustomerInfoChangeControlInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UserInfoInputValidationInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * Base of the user information forms (registration and change): the member (P01_0), the mail
 * addresses (P11_0) and the form control (P17_0) of a sign-up or modify-customer response.
 * Construction throws without the member block.
 */
open class BaseUserInformationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Set in init and non-null once construction succeeds; mail, control and agreement may be
     * null, and every read of them below uses a safe call.
     */
    private val customer: Customer
    private val mail: ComCustomerMail?
    private val control: CustomerInfoChangeControlInfo?
    private val agreement: AgreementInfo?

    init {
        // Only these two response types are accepted; any other response throws
        // IllegalArgumentException with the same text as a missing customer.
        when (val response = page.response) {
            is SignUpApiResponse -> {
                // A sign-up response without its member block fails construction here.
                customer = response.customer ?: throw IllegalArgumentException("customer is null")
                mail = response.customerMail
                control = response.customerInfoChangeControl
                agreement = response.agreement
            }
            is ModifyCustomerApiResponse -> {
                // The modify-customer response exposes the same blocks through getters instead of
                // properties.
                customer = response.getCustomer() ?: throw IllegalArgumentException("customer is null")
                mail = response.getCustomerMail()
                control = response.getCustomerInfoChangeControl()
                // Modify-customer responses bring no agreement, so termsLinks is empty on the
                // change forms.
                agreement = null
            }
            else -> throw IllegalArgumentException("customer is null")
        }
    }

    /** 会員情報入力チェック情報 (P22_0): the item in error and its message id. */
    val userInfoInputValidation: UserInfoInputValidationInfo? = when (val response = page.response) {
        is SignUpApiResponse -> response.userInfoInputValidation
        is ModifyCustomerApiResponse -> response.getUserInfoInputValidation()
        else -> null
    }

    /**
     * Null when there is no validation block or no error message id; otherwise the ids are
     * resolved once.
     */
    val inputErrorMessage: LocalizeMessage? =
        userInfoInputValidation?.errorMessage?.let { localizeMessageRepository.getMessagesByIds(it) }

    val userId: String = customer.userId
    val password: String? = customer.password
    /**
     * The not-equal-to-0 test shows the item when control or its flag is missing, and only an
     * explicit 0 hides it; showMailSection and smsEnabled follow the same rule.
     */
    val visible: Boolean = control?.visibleFlg != 0
    val genderCode: Int = customer.genderCode
    val genderTypes: List<GenderType> = GenderType.values().toList()
    /**
     * A genderCode of 0 counts as unset and is passed as null; any other code goes as its decimal
     * string, so 2 becomes "2".
     */
    val gender: GenderType = GenderType.fromCode(customer.genderCode.takeIf { it != 0 }?.toString())
    val birthDayRaw: String? = customer.birthDate
    /**
     * Only an 8-character birthDate is split, at offsets 4 and 6, into year, month and day; any
     * other length leaves all three parts null.
     */
    val birthYear: String? = customer.birthDate?.takeIf { it.length == 8 }?.substring(0, 4)
    val birthMonth: String? = customer.birthDate?.takeIf { it.length == 8 }?.substring(4, 6)
    val birthDay: String? = customer.birthDate?.takeIf { it.length == 8 }?.substring(6, 8)
    val street: String? = customer.street
    val municipality: String? = customer.municipality
    val city: String? = customer.city
    val prefecture: String? = customer.prefecture
    val streetAddress: String? = customer.streetAddress
    /**
     * Entries whose code maps to UNKNOWN are dropped, so this list may be shorter than the
     * response's.
     */
    val stations: List<StationCode> = customer.nearestShinkansenList
        .map { StationCode.fromCode(it.nearestStCoodList) }
        .filter { it != StationCode.UNKNOWN }
    // the train-delay notice as the form keeps it: the delay (minutes) and its choices under
    // phoneNumber and stationNames, the send time (hour) and its choices under mobileNumber and
    // emailAddresses; the member's phone under icCardIssuer
    val stationNames: List<String> = customer.longDelayChoiceList
    /**
     * The first entry with nearestStSelected 1 is the chosen station, or null if none is selected;
     * unlike stations, an UNKNOWN code is kept here.
     */
    val station: StationCode? = customer.nearestShinkansenList
        .firstOrNull { it.nearestStSelected == 1 }?.let { StationCode.fromCode(it.nearestStCoodList) }
    val passengerCount: Int? = customer.passengerCount
    val phoneNumber: String? = customer.longDelayChoice
    val mobileNumber: String? = customer.sendTime
    /**
     * These three are true only for exactly 1.
     */
    val mailSubscribed: Boolean = customer.mailSubscribedFlg == 1
    val newsletter: Boolean = customer.newsletterFlg == 1
    val promotionMail: Boolean = customer.promotionMailFlg == 1
    val showMailSection: Boolean = control?.mailSectionFlg != 0
    val smsEnabled: Boolean = control?.smsFlg != 0
    /**
     * The flags below are false when control is missing, since null never equals 1.
     */
    val isPhoneNumberRequired: Boolean = control?.phoneNumberRequiredFlg == 1
    val mailBtnDisp: Boolean = control?.mailBtnDispFlg == 1
    val ivrBtnDisp: Boolean = control?.ivrBtnDispFlg == 1

    // メールアドレス (3 slots)
    val mailAddress1: String = mail?.comMail1 ?: ""
    val mailAddress2: String = mail?.comMail2 ?: ""
    val mailAddress3: String = mail?.comMail3 ?: ""
    /**
     * The type arrives as a string; a missing or non-numeric value gives null instead of a code.
     */
    val mailTypeCode1: MailTypeCode? = mail?.comMailType1?.toIntOrNull()?.let { MailTypeCode.fromCode(it) }
    val mailTypeCode2: MailTypeCode? = mail?.comMailType2?.toIntOrNull()?.let { MailTypeCode.fromCode(it) }
    val mailTypeCode3: MailTypeCode? = mail?.comMailType3?.toIntOrNull()?.let { MailTypeCode.fromCode(it) }
    val emailAddresses: List<String> = customer.sendTimeList
    val mailBounced: Boolean = control?.mailBouncedFlg == 1

    // 確認番号の通知方法
    val confirmNumberNotice: ConfirmNumberNoticeType = ConfirmNumberNoticeType.fromCode(control?.confirmNumberNoticeType)
    /**
     * A missing control or list gives no choices.
     */
    val confirmNumberNotices: List<ConfirmNumberNoticeType> =
        control?.confirmNumberNoticeTypeList?.map { ConfirmNumberNoticeType.fromCode(it) } ?: emptyList()

    // カード
    val rawCardNumber: String? = customer.rawCardNumber
    /**
     * cardNumber and creditCardNumber both read customer.creditCardNumber.
     */
    val cardNumber: String = customer.creditCardNumber
    val cardLabel: String? = control?.cardLabel
    val brandName: String = customer.brandName
    val creditCardNumber: String = customer.creditCardNumber
    val cardHolderName: String = customer.cardHolderName
    val expirationDate: String? = customer.expirationDate
    /**
     * True only when the 3-D Secure status maps to AUTHENTICATED.
     */
    val isAuthenticated: Boolean = SecureStatus.getCodeBy(customer._3dsecure) == SecureStatus.AUTHENTICATED
    val exIcCardNumber: String? = customer.exIcCardNumber
    val icCardNumber: String? = customer.icCardNumber
    val icCardIssuer: String? = customer.phoneNumber
    val defaultIcSelectedFlg: DefaultIcSelectedType = DefaultIcSelectedType.fromCode(customer.defaultIcSelectedFlg)
    val cardRegistered: Boolean = control?.cardRegisteredFlg == 1
    val cardIssued: Boolean = control?.cardIssuedFlg == 1
    val exCardPresent: Boolean = control?.exCardPresentFlg == 1
    val cardRegistrationPending: Boolean = control?.cardRegistrationPendingFlg == 1
    val icCardRegistered: Boolean = control?.icCardRegisteredFlg == 1
    val fareNotice: Boolean = control?.fareNoticeFlg == 1

    // 状態
    val accessCode: String? = control?.accessCode
    val editing: Boolean = control?.editingFlg == 1
    val verified: Boolean = control?.verifiedFlg == 1
    val smsVerified: Boolean = control?.smsVerifiedFlg == 1
    val confirmed: Boolean = control?.confirmedFlg == 1
    /**
     * message stays null without an id, while disconnectMessage asks the repository even when the
     * id is null.
     */
    val message: LocalizeMessage? = control?.message?.let { localizeMessageRepository.getMessagesByIds(it) }
    val disconnectMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(control?.disconnectMessage)

    // 申込日・更新日
    val hasAppliedDate: Boolean = !customer.appliedDate.isNullOrEmpty()
    val appliedDateText: String = customer.appliedDate ?: ""
    val hasUpdatedDate: Boolean = !customer.updatedDate.isNullOrEmpty()
    val updatedDateText: String = customer.updatedDate ?: ""

    // 規約
    val termsLinks: TermsLinkList = TermsLinkList(
        agreement?.agreementLinkList?.map { TermsInfo(it.agreementLinkName, it.agreementLink) } ?: emptyList()
    )
}
