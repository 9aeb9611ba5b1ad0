/*
 * Carries a request that updates member data, passwords and card details. A constructor passes the
 * client credentials, and optionally success and failure URLs, to ApiRequestBase. Callers then
 * fill the K6xx fields through setters and the named values through setters or public properties,
 * and Gson writes the annotated fields under their @SerializedName keys. Some K setters store the
 * result of toRequestValue() while the rest store the argument as given, so two setters that look
 * alike can put different text under their keys. Calls can come in any order: each one overwrites
 * only its own field, and anything left unset stays null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * Every field starts null and no method here reads one back, so an instance only gathers values
 * for serialization.
 */
class ModifyCustomerApiRequest :
    ApiRequestBase, Serializable {
    /**
     * Every field in this class is a nullable String, so unlike AuthApiRequest nothing here
     * serializes as a JSON number.
     */
    @SerializedName("K601")
    private var k601: String? = null

    @SerializedName("K602")
    private var k602: String? = null

    @SerializedName("K603")
    private var k603: String? = null

    @SerializedName("K604")
    private var k604: String? = null

    @SerializedName("K605")
    private var k605: String? = null

    @SerializedName("K606")
    private var k606: String? = null

    @SerializedName("K607")
    private var k607: String? = null

    @SerializedName("K608")
    private var k608: String? = null

    @SerializedName("K609")
    private var k609: String? = null

    @SerializedName("K610")
    private var k610: String? = null

    @SerializedName("K611")
    private var k611: String? = null

    @SerializedName("K612")
    private var k612: String? = null

    @SerializedName("K613")
    private var k613: String? = null

    @SerializedName("K614")
    private var k614: String? = null

    @SerializedName("K615")
    private var k615: String? = null

    @SerializedName("K616")
    private var k616: String? = null

    @SerializedName("K617")
    private var k617: String? = null

    /**
     * K630 is declared out of numeric order, between K617 and K618; where it is declared does not
     * change its key.
     */
    @SerializedName("K630")
    private var k630: String? = null

    @SerializedName("K618")
    private var k618: String? = null

    @SerializedName("K619")
    private var k619: String? = null

    @SerializedName("K620")
    private var k620: String? = null

    @SerializedName("K621")
    private var k621: String? = null

    @SerializedName("K623")
    private var k623: String? = null

    @SerializedName("K624")
    private var k624: String? = null

    @SerializedName("K625")
    private var k625: String? = null

    /**
     * MerchantId and EncryptValue are annotated with names outside the K numbering, so Gson writes
     * them under those exact capitalised keys instead of merchantId and encryptValue.
     */
    @SerializedName("MerchantId")
    private var merchantId: String? = null

    @SerializedName("EncryptValue")
    private var encryptValue: String? = null

    @SerializedName("K627")
    private var k627: String? = null

    @SerializedName("K628")
    private var k628: String? = null

    @SerializedName("K629")
    private var k629: String? = null

    @SerializedName("K631")
    private var k631: String? = null

    @SerializedName("K632")
    private var k632: String? = null

    @SerializedName("K633")
    private var k633: String? = null

    @SerializedName("K634")
    private var k634: String? = null

    @SerializedName("K635")
    private var k635: String? = null

    @SerializedName("K643")
    private var k643: String? = null

    @SerializedName("K644")
    private var k644: String? = null

    @SerializedName("K645")
    private var k645: String? = null

    @SerializedName("K637")
    private var k637: String? = null

    @SerializedName("K638")
    private var k638: String? = null

    @SerializedName("K639")
    private var k639: String? = null

    @SerializedName("K640")
    private var k640: String? = null

    @SerializedName("K641")
    private var k641: String? = null

    @SerializedName("K642")
    private var k642: String? = null

    @SerializedName("K646")
    private var k646: String? = null

    /**
     * The overloads forward progressively more of clientId, sharedSecret, successUrl and
     * failureUrl to ApiRequestBase; the field setup is the same for all three.
     */
    constructor(clientId: String?, sharedSecret: String?) : super(clientId, sharedSecret)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?) : super(clientId, sharedSecret, successUrl)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?, failureUrl: String?) : super(clientId, sharedSecret, successUrl, failureUrl)

    /**
     * K602, K604, K606, K611, K612, K623, K624, K625, K643, K644, K645 and K646 store the result
     * of toRequestValue(). All remaining setters store the argument unchanged. Moving a field between the two
     * groups changes what is sent under its key.
     */
    fun setK644(k644: String?) {
        // Only the converted value is kept, so a caller that still needs the raw string must hold
        // its own copy.
        this.k644 = k644.toRequestValue()
    }

    fun setK645(k645: String?) {
        this.k645 = k645.toRequestValue()
    }

    fun setK643(k643: String?) {
        this.k643 = k643.toRequestValue()
    }

    /**
     * K613 to K615 store the argument as is, so passing null resets the field.
     */
    fun setK615(k615: String?) {
        this.k615 = k615
    }

    fun setK614(k614: String?) {
        this.k614 = k614
    }

    fun setK613(k613: String?) {
        this.k613 = k613
    }

    /**
     * K646 is the highest key and is converted the same way as K643 to K645.
     */
    fun setK646(k646: String?) {
        this.k646 = k646.toRequestValue()
    }

    fun setK628(k628: String?) {
        this.k628 = k628
    }

    fun setK631(k631: String?) {
        this.k631 = k631
    }

    fun setK618(k618: String?) {
        this.k618 = k618
    }

    fun setK629(k629: String?) {
        this.k629 = k629
    }

    fun setK641(k641: String?) {
        this.k641 = k641
    }

    fun setK642(k642: String?) {
        this.k642 = k642
    }

    fun setK632(k632: String?) {
        this.k632 = k632
    }

    fun setK627(k627: String?) {
        this.k627 = k627
    }

    fun setK621(k621: String?) {
        this.k621 = k621
    }

    fun setK610(k610: String?) {
        this.k610 = k610
    }

    /**
     * setK630 stores its argument raw, like the K617 and K618 fields declared beside it.
     */
    fun setK630(k630: String?) {
        this.k630 = k630
    }

    fun setK617(k617: String?) {
        this.k617 = k617
    }

    fun setK616(k616: String?) {
        this.k616 = k616
    }

    fun setK601(k601: String?) {
        this.k601 = k601
    }

    /**
     * K602, K604 and K606 are converted while the interleaved K603, K605 and K607 are not, so the
     * key number gives no hint of which setter transforms its value.
     */
    fun setK602(k602: String?) {
        this.k602 = k602.toRequestValue()
    }

    fun setK604(k604: String?) {
        this.k604 = k604.toRequestValue()
    }

    fun setK606(k606: String?) {
        this.k606 = k606.toRequestValue()
    }

    fun setK603(k603: String?) {
        this.k603 = k603
    }

    fun setK605(k605: String?) {
        this.k605 = k605
    }

    fun setK607(k607: String?) {
        this.k607 = k607
    }

    fun setK639(k639: String?) {
        this.k639 = k639
    }

    /**
     * K611 and K612 are converted, yet K609, K610 and K613 around them are stored raw.
     */
    fun setK611(k611: String?) {
        this.k611 = k611.toRequestValue()
    }

    fun setK612(k612: String?) {
        this.k612 = k612.toRequestValue()
    }

    fun setK633(k633: String?) {
        this.k633 = k633
    }

    fun setK609(k609: String?) {
        this.k609 = k609
    }

    fun setK640(k640: String?) {
        this.k640 = k640
    }

    /**
     * K623 to K625 form a run of consecutive keys that are all converted.
     */
    fun setK623(k623: String?) {
        this.k623 = k623.toRequestValue()
    }

    fun setK624(k624: String?) {
        this.k624 = k624.toRequestValue()
    }

    fun setK625(k625: String?) {
        this.k625 = k625.toRequestValue()
    }

    fun setK635(k635: String?) {
        this.k635 = k635
    }

    fun setK637(k637: String?) {
        this.k637 = k637
    }

    fun setK634(k634: String?) {
        this.k634 = k634
    }

    fun setK638(k638: String?) {
        this.k638 = k638
    }

    fun setK608(k608: String?) {
        this.k608 = k608
    }

    // The members below go out under their own names.

    private var password: String? = null

    fun setPassword(password: String?) {
        this.password = password
    }

    private var oldPass: String? = null

    fun setOldPass(oldPass: String?) {
        this.oldPass = oldPass
    }

    private var newPass: String? = null

    fun setNewPass(newPass: String?) {
        this.newPass = newPass
    }

    private var confirm: String? = null

    fun setConfirm(confirm: String?) {
        this.confirm = confirm
    }

    /**
     * The card fields are private and setter-only: once set they cannot be read from this object
     * and can only be seen in its serialized form.
     */
    private var cardNumber: String? = null

    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber
    }

    private var cardExpiry: String? = null

    fun setCardExpiry(cardExpiry: String?) {
        this.cardExpiry = cardExpiry
    }

    private var cardholderName: String? = null

    fun setCardholderName(cardholderName: String?) {
        this.cardholderName = cardholderName
    }

    private var deviceToken: String? = null

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    /**
     * appType is a String here but an Int in ExternalIdAuthApiRequest, so the same name serializes
     * as a JSON string here and as a number there.
     */
    private var appType: String? = null

    fun setAppType(appType: String?) {
        this.appType = appType
    }

    // 会員情報の入力 (user information form): the fields below go out under their own names;
    // flags are "1"/"0".
    var comMail1: String? = null
    /**
     * Callers can both read and write these public properties, unlike the setter-only fields
     * above; every one is a nullable String, the flags included.
     */
    var comMailType1: String? = null
    var comMail2: String? = null
    var comMailType2: String? = null
    var comMail3: String? = null
    var comMailType3: String? = null
    var userId: String? = null
    var userName: String? = null
    /**
     * userNameChangedFlg and addressChangedFlg are separate values; assigning userName or address
     * does not update them.
     */
    var userNameChangedFlg: String? = null
    var nameKanji: String? = null
    var nameKana: String? = null
    var gender: String? = null
    var postCode: String? = null
    var prefecture: String? = null
    var city: String? = null
    var address: String? = null
    var addressChangedFlg: String? = null
    var street: String? = null
    var municipality: String? = null
    var streetAddress: String? = null
    var nearestStation: String? = null
    /**
     * The birth date is split into year, month and day strings here, while AuthApiRequest carries
     * only birthYear and birthDay.
     */
    var birthYear: String? = null
    var birthMonth: String? = null
    var birthDay: String? = null
    var phoneNumber: String? = null
    var longDelayChoice: String? = null
    var sendTime: String? = null
    /**
     * The home, mobile and work numbers are separate properties alongside phoneNumber, and none of
     * them is derived from another.
     */
    var homePhoneNumber: String? = null
    var mobilePhoneNumber: String? = null
    var workPhoneNumber: String? = null
    var companyName: String? = null
    var departmentName: String? = null
    var occupation: String? = null
    var mailFormat: String? = null
    var mailMagazineFlg: String? = null
    var mailReceiveFlg: String? = null
    var mailSubscribedFlg: String? = null
    var reserveNoticeFlg: String? = null
    var changeNoticeFlg: String? = null
    var departureNoticeFlg: String? = null
    var pointNoticeFlg: String? = null
    var campaignNoticeFlg: String? = null
    var pushNoticeFlg: String? = null
    var newsletterFlg: String? = null
    var promotionMailFlg: String? = null
    var smsEnabledFlg: String? = null
    var membershipStatus: String? = null
    var icCardNumber: String? = null
    var icCardIssuer: String? = null
    var defaultIcSelected: String? = null
    var confirmNumberNotice: String? = null
    var visibleFlg: String? = null
    var mailSectionFlg: String? = null
    var mailBouncedFlg: String? = null
    /**
     * These card flags are independent strings; calling setCardNumber does not update
     * cardRegisteredFlg or hasCardNumberFlg.
     */
    var cardRegisteredFlg: String? = null
    var cardRegistrationPendingFlg: String? = null
    var hasCardNumberFlg: String? = null
    var editingFlg: String? = null
    var verifiedFlg: String? = null
    var smsVerifiedFlg: String? = null
}
