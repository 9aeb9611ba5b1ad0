/*
 * Holds a user's profile, card-registration and mail-registration state as one Serializable
 * object, filled from a registration screen, an edit screen or an IC card input screen. The
 * secondary constructors copy screen fields; the edit-screen constructor also reformats the
 * expiration date, the applied and updated dates and the three mail address slots. The initFrom
 * methods refresh only the card fields of an existing instance. The getters format the stored
 * strings for display, and getIcCards builds a cached list that stays until resetIcCards clears
 * it. The constructor and formatAppliedDate both write isDateParseFailed, so the order of those
 * steps matters.
 */
package jp.co.jalrelin.exreserve.viewmodel.userinfo

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.GenderType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import jp.co.jalrelin.exreserve.model.mail.MailType
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.model.retrofit.code.DefaultIcSelectedType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserICCardInputScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.viewmodel.mail.MailViewModel

/**
 * Serializable, so every field must stay serializable; the lateinit IC-selection fields are set
 * only by the edit-screen constructor.
 */
class UserInfoViewModel : Serializable {

    /**
     * ユーザ情報
     */
    var userId: String? = null
    var password: String? = null
    /**
     * Only the two screen constructors assign this; the no-argument constructor keeps true.
     */
    var isVisible: Boolean = true
        private set
    var lastName: String? = null
    var firstName: String? = null
    var genderTypes: List<GenderType> = listOf()
        private set
    /**
     * Starts as UNSELECTED and is copied from the screen. The separate genderUnselected flag comes
     * from genderCode, not from this value.
     */
    var gender: GenderType = GenderType.UNSELECTED
    var street: String? = null
    var municipality: String? = null
    var city: String? = null
    var prefecture: String? = null
    var streetAddress: String? = null
    var station: StationCode? = null
    var isShowMailSection = true
        private set
    var stations: List<StationCode> = listOf()
        private set
    var stationNames: List<String> = listOf()
        private set
    var passengerCount: Int? = null
        private set
    var isMailSubscribed: Boolean = false
    /**
     * Stays "" when the screen's phone number is null, because the constructors assign it only
     * through let.
     */
    var phoneNumber: String = ""
    var emailAddresses: List<String> = listOf()
        private set
    var mobileNumber: String = ""
    var isSmsEnabled: Boolean = true
        private set
    var isNewsletter: Boolean = false
    var isPromotionMail: Boolean = false
    var cardNumber: String = ""
        private set
    var cardLabel: String? = null
        private set
    var isMailBounced: Boolean = false
    var accessCode: String? = null
    /**
     * True when the screen's genderCode is 0. It is one of the three conditions for
     * isHasCardNumber.
     */
    var genderUnselected: Boolean = false
        private set
    var isCardRegistered: Boolean = false
    var isEditing: Boolean = false
    var isVerified: Boolean = false
    var isSmsVerified: Boolean = false
    var confirmNumberNotice: ConfirmNumberNoticeType = ConfirmNumberNoticeType.NONE
    var confirmNumberNotices: List<ConfirmNumberNoticeType> = listOf()
        private set
    var appliedDate: String = ""
        private set
    var updatedDate: String = ""
        private set
    /**
     * Cache filled lazily by getIcCards and emptied only by resetIcCards; an empty list means it
     * has not been built yet.
     */
    private var icCards: MutableList<IcCard> = mutableListOf()
    var termsLinks: TermsLinkList = TermsLinkList(listOf())
        private set

    /**
     * カード登録
     */
    private var rawCardNumber: String? = null
    /**
     * True only when the build is not foreign, gender is selected and rawCardNumber is non-empty.
     * For example, genderCode 0 gives false even with a card number present.
     */
    var isHasCardNumber: Boolean = false
        private set
    private var cardHolderName: String? = null
    var cardNumberFirst: String? = null
        private set
    var cardNumberSecond: String? = null
        private set
    var cardSerialNumber: String? = null
        private set
    var isCardValid: Boolean = false
        private set
    var expirationDate: String? = null
        private set
    var icCardNumber: String? = null
    var icCardIssuer: String? = null
    var birthYear: String? = null
    var birthMonth: String? = null
    var birthDay: String? = null
    var birthDayRaw: String? = null
        private set
    var icCardRegistered: Boolean = false
        private set
    var message: LocalizeMessage? = null
        private set
    var isConfirmed: Boolean = false
    var isCardIssued: Boolean = false
        private set
    var isExCardPresent: Boolean = false
        private set
    var isFareNotice: Boolean = false
        private set
    var isCardRegistrationPending: Boolean = false
        private set
    /**
     * Seeded from the screen's applied-date flag, then set to false if either date fails to parse
     * in formatAppliedDate.
     */
    var isDateParseFailed: Boolean = false
        private set
    var isCardValidated: Boolean = false
        private set

    /**
     * メール登録
     */
    var isSavedToAccount: Boolean = false
    var mailInputItems: List<MailInputItem> = listOf()
    /**
     * Both IC-selection fields are lateinit and set only by the edit-screen constructor, so
     * reading them after the other constructors throws UninitializedPropertyAccessException.
     */
    lateinit var spinnerDefaultIcSelected: DefaultIcSelectedType
    lateinit var defaultIcSelected: DefaultIcSelectedType
    var isEmailChanged: Boolean = false

    /**
     * Leaves every field at its declared default.
     */
    constructor()

    /**
     * Copies registration data only. Address, password, card brand, number and expiration, mail
     * input items and the date fields keep their defaults.
     */
    constructor(screen: RegisterUserInformationScreen) : this() {
        userId = screen.userId
        isVisible = screen.visible
        genderTypes = screen.genderTypes
        gender = screen.gender
        station = screen.station
        isShowMailSection = screen.showMailSection
        stations = screen.stations
        passengerCount = screen.passengerCount
        isMailSubscribed = screen.mailSubscribed
        isSmsEnabled = screen.smsEnabled
        isNewsletter = screen.newsletter
        isPromotionMail = screen.promotionMail

        screen.phoneNumber?.let { phoneNumber = it }
        stationNames = screen.stationNames
        screen.mobileNumber?.let { mobileNumber = it }
        emailAddresses = screen.emailAddresses

        birthYear = screen.birthYear
        birthMonth = screen.birthMonth
        birthDay = screen.birthDay
        cardLabel = screen.cardLabel
        birthDayRaw = screen.birthDayRaw
        confirmNumberNotice = screen.confirmNumberNotice
        confirmNumberNotices = screen.confirmNumberNotices

        // A genderCode of 0 marks gender as unselected, and isHasCardNumber depends on it.
        genderUnselected = screen.genderCode == 0
        rawCardNumber = screen.rawCardNumber
        isHasCardNumber = !Binary.isForeign && !genderUnselected &&
            rawCardNumber.isNullOrEmpty().not()
        termsLinks = screen.termsLinks
    }

    /**
     * Builds the full edit state. It calls context.getString for the expiration and date formats,
     * and it creates a MailViewModel with the same context to convert the mail slots.
     */
    constructor(context: Context, screen: EditUserInformationScreen, accessCode: String?) : this() {

        // ユーザ情報

        userId = screen.userId
        password = screen.password

        isVisible = screen.visible
        genderTypes = screen.genderTypes
        gender = screen.gender

        street = screen.street
        municipality = screen.municipality
        city = screen.city
        prefecture = screen.prefecture
        streetAddress = screen.streetAddress
        station = screen.station

        isShowMailSection = screen.showMailSection
        stations = screen.stations
        passengerCount = screen.passengerCount
        isMailSubscribed = screen.mailSubscribed

        isSmsEnabled = screen.smsEnabled
        isNewsletter = screen.newsletter
        isPromotionMail = screen.promotionMail

        screen.phoneNumber?.let { phoneNumber = it }
        stationNames = screen.stationNames
        screen.mobileNumber?.let { mobileNumber = it }
        emailAddresses = screen.emailAddresses
        cardLabel = screen.cardLabel

        isMailBounced = screen.mailBounced
        // A non-empty accessCode argument wins; a null or empty one falls back to the value stored
        // on the screen.
        if (accessCode.isNullOrEmpty()) {
            this.accessCode = screen.accessCode
        } else {
            this.accessCode = accessCode
        }

        genderUnselected = screen.genderCode == 0

        isCardRegistered = screen.cardRegistered
        isEditing = screen.editing
        isVerified = screen.verified
        isSmsVerified = screen.smsVerified

        // カード登録
        rawCardNumber = screen.rawCardNumber
        // Uses the same three-way rule as the registration constructor, evaluated after
        // genderUnselected is set just above.
        isHasCardNumber = !Binary.isForeign && !genderUnselected &&
            rawCardNumber.isNullOrEmpty().not()
        cardHolderName = screen.exIcCardNumber
        cardNumberFirst = screen.brandName
        cardNumberSecond = screen.creditCardNumber
        cardSerialNumber = screen.cardHolderName
        isCardValid = screen.isAuthenticated
        // The screen value is read as MMYY: characters 0–1 give the month and 2–3 the year. They
        // are passed to the format string year first. A non-empty value shorter than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        screen.expirationDate?.takeIf { it.isNotEmpty() }?.let { expirationDate ->
            val year = expirationDate.substring(2, 4)
            val month = expirationDate.substring(0, 2)
            this.expirationDate = String.format(
                Locale.ENGLISH,
                context.getString(R.string.expiration_date_format),
                year,
                month
            )
        }
        icCardNumber = screen.icCardNumber
        icCardIssuer = screen.icCardIssuer
        birthYear = screen.birthYear
        birthMonth = screen.birthMonth
        birthDay = screen.birthDay
        // Always builds exactly three slots numbered 1 to 3, whatever the screen holds. A slot
        // gets SIMPLE only when its type code is non-null and isSimple() returns true; otherwise
        // it gets NONE.
        val mailAddresses = mutableListOf<MailAddressInfo>()
        mailAddresses.add(
            MailAddressInfo(
                1,
                screen.mailAddress1,
                if (screen.mailTypeCode1?.isSimple() == true) MailType.SIMPLE else MailType.NONE,
                false
            )
        )
        mailAddresses.add(
            MailAddressInfo(
                2,
                screen.mailAddress2,
                if (screen.mailTypeCode2?.isSimple() == true) MailType.SIMPLE else MailType.NONE,
                false
            )
        )
        mailAddresses.add(
            MailAddressInfo(
                3,
                screen.mailAddress3,
                if (screen.mailTypeCode3?.isSimple() == true) MailType.SIMPLE else MailType.NONE,
                false
            )
        )
        // メール登録
        mailInputItems = MailViewModel(context).toMailInputItems(mailAddresses)
        birthDayRaw = screen.birthDayRaw
        icCardRegistered = screen.icCardRegistered
        message = screen.message
        cardNumber = screen.cardNumber
        isConfirmed = screen.confirmed

        // Both selections start from the same screen flag. The spinner copy can then diverge while
        // defaultIcSelected keeps the loaded value.
        defaultIcSelected = screen.defaultIcSelectedFlg
        spinnerDefaultIcSelected = screen.defaultIcSelectedFlg
        isCardIssued = screen.cardIssued
        isExCardPresent = screen.exCardPresent
        isFareNotice = screen.fareNotice
        confirmNumberNotice = screen.confirmNumberNotice
        confirmNumberNotices = screen.confirmNumberNotices
        isCardRegistrationPending = screen.cardRegistrationPending
        // This must be assigned before formatAppliedDate runs, because a parse failure there sets
        // isDateParseFailed to false. A failure while formatting the updated date resets it as well.
        isDateParseFailed = screen.hasAppliedDate
        // appliedDate ends up "" either when the screen has no applied date or when
        // formatAppliedDate fails to parse it.
        appliedDate = if (screen.hasAppliedDate) formatAppliedDate(context, screen.appliedDateText) else ""
        // Seeded from hasUpdatedDate; the parse of the updated date below leaves it as is.
        isCardValidated = screen.hasUpdatedDate
        updatedDate =
            if (screen.hasUpdatedDate) formatAppliedDate(context, screen.updatedDateText) else ""
    }

    /**
     * Converts an eight-digit yyyyMMdd string into the localized display pattern and appends a
     * space and the "applied" label. The updated date goes through this same method, so it also
     * carries that label.
     */
    private fun formatAppliedDate(context: Context, dateString: String): String {
        // 申込日の表示用に変換
        return try {
            // No locale is given here, so parsing uses the device default. Text that does not
            // start with a parsable date raises ParseException and leads to the catch branch.
            val parseDateFormat = SimpleDateFormat("yyyyMMdd")
            val date = parseDateFormat.parse(dateString)
            val formatDateFormat = SimpleDateFormat(
                context.getString(R.string.information_date_format),
                Locale.ENGLISH
            )
            val formatDate = formatDateFormat.format(date)
            formatDate + " " + context.getString(R.string.applied)
        } catch (e: ParseException) {
            // On failure it returns "" and clears the flag shared with the constructor, whichever
            // date was being parsed.
            isDateParseFailed = false
            ""
        }
    }

    /**
     * Returns "" when no holder value is stored; otherwise it passes the stored value through
     * StringUtil.formatIdiWithSpaces.
     */
    fun getCardHolderName(): String {
        return cardHolderName?.let {
            StringUtil.formatIdiWithSpaces(it)
        } ?: run {
            ""
        }
    }

    /**
     * Overwrites only the brand, number, holder, authentication, expiration and IC number fields.
     * The cached icCards list keeps its old contents until resetIcCards runs.
     */
    fun initFromRegisterScreen(
        context: Context,
        screen: RegisterUserInformationScreen
    ) {
        cardNumberFirst = screen.brandName
        cardNumberSecond = screen.creditCardNumber
        cardSerialNumber = screen.cardHolderName
        isCardValid = screen.isAuthenticated
        // Same MMYY split as in the edit constructor. When the expiration is null or empty, the
        // previous expirationDate is kept rather than cleared.
        screen.expirationDate?.takeIf { it.isNotEmpty() }?.let { expirationDate ->
            val year = expirationDate.substring(2, 4)
            val month = expirationDate.substring(0, 2)
            this.expirationDate = String.format(
                Locale.ENGLISH,
                context.getString(R.string.expiration_date_format),
                year,
                month
            )
        }
        icCardNumber = screen.icCardNumber
    }

    /**
     * Also copies cardHolderName and isConfirmed, which the registration and IC card variants leave
     * untouched.
     */
    fun initFromEditScreen(
        context: Context,
        screen: EditUserInformationScreen
    ) {
        cardNumberFirst = screen.brandName
        cardNumberSecond = screen.creditCardNumber
        cardSerialNumber = screen.cardHolderName
        isCardValid = screen.isAuthenticated
        screen.expirationDate?.takeIf { it.isNotEmpty() }?.let { expirationDate ->
            val year = expirationDate.substring(2, 4)
            val month = expirationDate.substring(0, 2)
            this.expirationDate = String.format(
                Locale.ENGLISH,
                context.getString(R.string.expiration_date_format),
                year,
                month
            )
        }
        cardHolderName = screen.exIcCardNumber
        icCardNumber = screen.icCardNumber
        isConfirmed = screen.confirmed
    }

    /**
     * Unlike the other two init methods, this one leaves icCardNumber unchanged. Authentication
     * comes from a method call on this screen rather than a property.
     */
    fun initFromIcCardScreen(
        context: Context,
        screen: RegisterUserICCardInputScreen
    ) {
        cardNumberFirst = screen.brandName
        cardNumberSecond = screen.creditCardNumber
        cardSerialNumber = screen.cardHolderName
        isCardValid = screen.isAuthenticated()
        screen.expirationDate?.takeIf { it.isNotEmpty() }?.let { expirationDate ->
            val year = expirationDate.substring(2, 4)
            val month = expirationDate.substring(0, 2)
            this.expirationDate = String.format(
                Locale.ENGLISH,
                context.getString(R.string.expiration_date_format),
                year,
                month
            )
        }
    }

    /**
     * Concatenates the three parts and parses them as yyyyMMdd. A null part becomes the text
     * "null", the parse fails, and the method returns "".
     */
    fun getBirthDayString(context: Context): String {
        // Observable.just emits one value, so blockingFirst returns at once on the calling thread;
        // onErrorReturn turns any parse error into "".
        return Observable.just(birthYear + birthMonth + birthDay)
            .flatMap { value ->
                val dateParser = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                try {
                    Observable.just(dateParser.parse(value))
                } catch (e: ParseException) {
                    Observable.error<Date>(e)
                }
            }.map { value: Date ->
                SimpleDateFormat(
                    context.getString(R.string.register_user_info_birthday_format),
                    Locale.ENGLISH
                ).format(value)
            }.onErrorReturn {
                ""
            }.blockingFirst()
    }

    /**
     * Counts as passenger info only when the IC card number is non-null and non-empty.
     */
    fun hasPassengerInfo(): Boolean {
        return icCardNumber.isNullOrEmpty().not()
    }

    /**
     * Returns "" when there is no IC card number; otherwise the number goes through
     * StringUtil.formatIdiWithSpaces.
     */
    fun getIcCardNumberFormatted(): String {
        return if (hasPassengerInfo().not()) {
            ""
        } else icCardNumber?.let { StringUtil.formatIdiWithSpaces(it) } ?: run {
            ""
        }
    }

    /**
     * The list is built once and cached. Later changes to isExCardPresent, cardHolderName or
     * icCardNumber are not reflected until resetIcCards. An empty result is rebuilt on every call.
     * The returned list is the internal mutable one.
     */
    fun getIcCards(context: Context): MutableList<IcCard> {
        // Cache hit: the same list instance comes back, so callers that mutate it change the
        // cached state.
        if (icCards.isNotEmpty()) return icCards

        // The ex IC card entry comes first when present, so the list holds at most two entries in
        // a fixed order.
        if (isExCardPresent && cardHolderName != null) {
            val holderName = context.getString(R.string.ex_ic_card)
            icCards.add(IcCard.ExIcCard(holderName, cardHolderName!!))
        }

        if (hasPassengerInfo()) {
            val holderName = context.getString(R.string.ic_card_input_title)
            // The non-null assertion relies on hasPassengerInfo having just confirmed that
            // icCardNumber is non-empty.
            icCards.add(IcCard.TransportationIcCard(holderName, icCardNumber!!))
        }

        return icCards
    }

    /**
     * Clears the cached list and rebuilds it in place from the current fields. It returns the same
     * internal list object that getIcCards hands out.
     */
    fun resetIcCards(context: Context): List<IcCard> {
        icCards.clear()
        return getIcCards(context)
    }
}
