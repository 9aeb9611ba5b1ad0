/*
 * Holds the sign-up form values as nullable private fields, each mapped by @SerializedName to a
 * coded key such as N201 or N228, so Gson writes that key instead of the Kotlin property name.
 * Callers create it with one of the two constructors, which hand credentials to ApiRequestBase,
 * then fill fields through one-argument setters. The class has no getters, so values only flow
 * outward into the serialized body. Some setters pass the argument through toRequestValue() before
 * storing it, while the others keep it unchanged. Any field never set stays null, and Gson leaves
 * null fields out under its default settings.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * APIリクエスト: 加入処理
 */
class SignUpApiRequest : ApiRequestBase, Serializable {
    /**
     * (N254) メールマガジン配信受付フラグ
     */
    @SerializedName("N254")
    private var notificationFlag: Int? = null

    /**
     * (N255) パスワード（確認）
     */
    @SerializedName("N255")
    private var passwordConfirm: String? = null

    /**
     * (N201) メールアドレス
     */
    @SerializedName("N201")
    private var mailAddress: String? = null

    /**
     * (N203) 携帯電話番号
     */
    @SerializedName("N203")
    private var phoneNumber: String? = null

    /**
     * (N206) 郵便番号
     */
    @SerializedName("N206")
    private var postalCode: String? = null

    /**
     * (N207) 都道県府
     */
    @SerializedName("N207")
    private var prefecture: String? = null

    /**
     * (N208) 市区町村
     */
    @SerializedName("N208")
    private var city: String? = null

    /**
     * (N209) 住所
     */
    @SerializedName("N209")
    private var address1: String? = null

    /**
     * (N210) 建物名
     */
    @SerializedName("N210")
    private var address2: String? = null

    /**
     * (N212) 氏名フリガナ
     */
    @SerializedName("N212")
    private var nameKana: String? = null

    /**
     * (N213) 氏名
     */
    @SerializedName("N213")
    private var nameFirst: String? = null

    /**
     * (N214) 生年月日（年）
     */
    @SerializedName("N214")
    private var birthYear: String? = null

    /**
     * (N215) 生年月日（月）
     */
    @SerializedName("N215")
    private var birthMonth: String? = null

    /**
     * (N216) 生年月日（日）
     */
    @SerializedName("N216")
    private var birthDay: String? = null

    /**
     * (N217) 性別
     */
    @SerializedName("N217")
    private var gender: String? = null

    /**
     * (N218) 職業
     */
    @SerializedName("N218")
    private var occupation: String? = null

    /**
     * (N219) 社名
     */
    @SerializedName("N219")
    private var companyName: String? = null

    /**
     * (N220) 部署名
     */
    @SerializedName("N220")
    private var departmentName: String? = null

    /**
     * (N221) 電話番号
     */
    @SerializedName("N221")
    private var telephone2: String? = null

    /**
     * (N222) FAX番号
     */
    @SerializedName("N222")
    private var fax: String? = null

    /**
     * (N223) メールマガジン
     */
    @SerializedName("N223")
    private var mailMagazine: String? = null

    /**
     * (N253) 利用規約受諾フラグ
     */
    @SerializedName("N253")
    private var agreeFlag: String? = null

    /**
     * (N224) パスワード忘れ質問区分
     */
    @SerializedName("N224")
    private var passwordQuestion: String? = null

    /**
     * (N225) 合言葉
     */
    @SerializedName("N225")
    private var passwordAnswer: String? = null

    /**
     * (N233) 制限事項
     */
    @SerializedName("N233")
    private var remark: String? = null

    /**
     * (N226) 紹介者メールアドレス
     */
    @SerializedName("N226")
    private var referrer: String? = null

    /**
     * (MerchantId) MerchantId
     */
    @SerializedName("MerchantId")
    private var merchantId: String? = null

    /**
     * (N228) カード番号
     */
    @SerializedName("N228")
    private var cardNumber: String? = null

    /**
     * (N229) カード有効期限
     */
    @SerializedName("N229")
    private var cardExpiry: String? = null

    /**
     * (N230) カード名義
     */
    @SerializedName("N230")
    private var cardHolder: String? = null

    /**
     * (N231) CVV
     */
    @SerializedName("N231")
    private var cardSecurityCode: String? = null

    /**
     * (N232) クレジットカード請求先郵便番号
     */
    @SerializedName("N232")
    private var billingZip: String? = null

    /**
     * (N234) クレジットカード請求先都道県府
     */
    @SerializedName("N234")
    private var billingPrefecture: String? = null

    /**
     * (N235) クレジットカード請求先市区町村
     */
    @SerializedName("N235")
    private var billingCity: String? = null

    /**
     * (N236) クレジットカード請求先住所
     */
    @SerializedName("N236")
    private var billingAddress: String? = null

    /**
     * (N237) クレジットカード請求先建物名
     */
    @SerializedName("N237")
    private var billingBuilding: String? = null

    /**
     * (N238) クレジットカード請求先電話番号
     */
    @SerializedName("N238")
    private var billingPhone: String? = null

    /**
     * (N239) 請求先名
     */
    @SerializedName("N239")
    private var billingName: String? = null

    /**
     * (N240) クレジットカード請求先フリガナ
     */
    @SerializedName("N240")
    private var billingKana: String? = null

    /**
     * (N250) 銀行名
     */
    @SerializedName("N250")
    private var bankName: String? = null

    /**
     * (N251) 支店名
     */
    @SerializedName("N251")
    private var bankBranch: String? = null

    /**
     * (N252) 口座番号
     */
    @SerializedName("N252")
    private var accountNumber: String? = null

    /**
     * (N242) 会員タイプ
     */
    @SerializedName("N242")
    private var memberType: Int? = null

    /**
     * (N243) 会員ID
     */
    @SerializedName("N243")
    private var clientId: String? = null

    /**
     * (N244) パスワード
     */
    @SerializedName("N244")
    private var clientSecret: String? = null

    /**
     * (N245) トークン
     */
    @SerializedName("N245")
    private var token: String? = null

    /**
     * (N248) PUSH通知用デバイスID
     */
    @SerializedName("N248")
    private var deviceId: String? = null

    /**
     * (N249) スマートフォンOS区分
     */
    @SerializedName("N249")
    private var deviceType: String? = null

    /**
     * (N246) 新幹線ネット予約プラン
     */
    @SerializedName("N246")
    private var plan: Int? = null

    /**
     * (N247) キャンペーンコード
     */
    @SerializedName("N247")
    private var campaignCode: String? = null

    /**
     * Passes the credentials only to ApiRequestBase. This class's own clientId and clientSecret
     * fields, keyed N243 and N244, are separate and stay null until setClientId and
     * setClientSecret run.
     */
    constructor(clientId: String?, clientSecret: String?)
            : super(clientId, clientSecret)

    /**
     * Like the two-argument form, but also gives the token to ApiRequestBase. The local N245 token
     * field is set only through setToken.
     */
    constructor(clientId: String?, clientSecret: String?, token: String?)
            : super(clientId, clientSecret, token)

    /**
     * Writes the N243 field declared in this class, not the value ApiRequestBase received from the
     * constructor.
     */
    fun setClientId(clientId: String?) {
        this.clientId = clientId
    }

    /**
     * Stored unchanged under N226, with no conversion applied.
     */
    fun setReferrer(referrer: String?) {
        this.referrer = referrer
    }

    fun setAddress1(address1: String?) {
        this.address1 = address1
    }

    /**
     * Fills N213 only. The public nameLast property below has no coded key and is assigned
     * directly.
     */
    fun setNameFirst(nameFirst: String?) {
        this.nameFirst = nameFirst
    }

    /**
     * Stored as given under N247. Left null when no campaign code is entered.
     */
    fun setCampaignCode(campaignCode: String?) {
        this.campaignCode = campaignCode
    }

    /**
     * The three bank setters (this one, setAccountNumber and setBankName) store the result of
     * toRequestValue(). The serialized N250 to N252 values are therefore the converted form, not
     * the raw argument.
     */
    fun setBankBranch(bankBranch: String?) {
        this.bankBranch = bankBranch.toRequestValue()
    }

    fun setAccountNumber(accountNumber: String?) {
        this.accountNumber = accountNumber.toRequestValue()
    }

    fun setBankName(bankName: String?) {
        this.bankName = bankName.toRequestValue()
    }

    /**
     * plan is an Int, so Gson writes N246 as a JSON number rather than a string. memberType and
     * notificationFlag are the only other Int fields.
     */
    fun setPlan(plan: Int?) {
        this.plan = plan
    }

    fun setBillingCity(billingCity: String?) {
        this.billingCity = billingCity
    }

    fun setBillingAddress(billingAddress: String?) {
        this.billingAddress = billingAddress
    }

    fun setCity(city: String?) {
        this.city = city
    }

    fun setPrefecture(prefecture: String?) {
        this.prefecture = prefecture
    }

    fun setPostalCode(postalCode: String?) {
        this.postalCode = postalCode
    }

    /**
     * The confirmation copy is converted by toRequestValue() before storing, whereas
     * setClientSecret stores its argument as is.
     */
    fun setPasswordConfirm(passwordConfirm: String?) {
        this.passwordConfirm = passwordConfirm.toRequestValue()
    }

    fun setBillingZip(billingZip: String?) {
        this.billingZip = billingZip
    }

    /**
     * Stored unchanged, unlike the card number and expiry, whose setters convert through
     * toRequestValue().
     */
    fun setCardSecurityCode(cardSecurityCode: String?) {
        this.cardSecurityCode = cardSecurityCode
    }

    fun setBillingPrefecture(billingPrefecture: String?) {
        this.billingPrefecture = billingPrefecture
    }

    /**
     * Fills the mobile number N203, which is separate from telephone2 (N221) set by setTelephone2.
     */
    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    fun setDeviceType(deviceType: String?) {
        this.deviceType = deviceType
    }

    fun setBillingBuilding(billingBuilding: String?) {
        this.billingBuilding = billingBuilding
    }

    fun setAddress2(address2: String?) {
        this.address2 = address2
    }

    /**
     * agreeFlag is a String while notificationFlag is an Int. Gson therefore writes N253 as a JSON
     * string and N254 as a number.
     */
    fun setAgreeFlag(agreeFlag: String?) {
        this.agreeFlag = agreeFlag
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }

    fun setPasswordAnswer(passwordAnswer: String?) {
        this.passwordAnswer = passwordAnswer
    }

    fun setPasswordQuestion(passwordQuestion: String?) {
        this.passwordQuestion = passwordQuestion
    }

    fun setNameKana(nameKana: String?) {
        this.nameKana = nameKana
    }

    fun setMailAddress(mailAddress: String?) {
        this.mailAddress = mailAddress
    }

    /**
     * Year, month and day are three separate fields, N214 to N216, each converted by
     * toRequestValue(). A part left unset stays null and is omitted on its own.
     */
    fun setBirthDay(birthDay: String?) {
        this.birthDay = birthDay.toRequestValue()
    }

    /**
     * Converted through toRequestValue(), like the setters for the birth-date parts, companyName
     * and telephone2.
     */
    fun setGender(gender: String?) {
        this.gender = gender.toRequestValue()
    }

    fun setCompanyName(companyName: String?) {
        this.companyName = companyName.toRequestValue()
    }

    /**
     * Fills N221. Unlike setPhoneNumber for N203, this setter converts its argument first.
     */
    fun setTelephone2(telephone2: String?) {
        this.telephone2 = telephone2.toRequestValue()
    }

    fun setOccupation(occupation: String?) {
        this.occupation = occupation
    }

    fun setDepartmentName(departmentName: String?) {
        this.departmentName = departmentName
    }

    fun setFax(fax: String?) {
        this.fax = fax
    }

    /**
     * Takes an Int. A null leaves N254 out of the body under Gson's default null handling, rather
     * than sending zero.
     */
    fun setNotificationFlag(notificationFlag: Int?) {
        this.notificationFlag = notificationFlag
    }

    /**
     * Writes the local N244 field. A secret passed to a constructor is held by ApiRequestBase
     * instead.
     */
    fun setClientSecret(clientSecret: String?) {
        this.clientSecret = clientSecret
    }

    fun setBirthYear(birthYear: String?) {
        this.birthYear = birthYear.toRequestValue()
    }

    fun setBirthMonth(birthMonth: String?) {
        this.birthMonth = birthMonth.toRequestValue()
    }

    fun setBillingPhone(billingPhone: String?) {
        this.billingPhone = billingPhone
    }

    fun setMailMagazine(mailMagazine: String?) {
        this.mailMagazine = mailMagazine
    }

    fun setCardHolder(cardHolder: String?) {
        this.cardHolder = cardHolder
    }

    /**
     * Sets the N245 token on this class only. The token given to the three-argument constructor is
     * not copied here.
     */
    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * Card number and expiry both go through toRequestValue(). Holder name, security code and all
     * billing fields are stored unchanged.
     */
    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber.toRequestValue()
    }

    fun setCardExpiry(cardExpiry: String?) {
        this.cardExpiry = cardExpiry.toRequestValue()
    }

    fun setBillingKana(billingKana: String?) {
        this.billingKana = billingKana
    }

    /**
     * Stores N242 as an Int. No range check is applied here.
     */
    fun setMemberType(memberType: Int?) {
        this.memberType = memberType
    }

    fun setBillingName(billingName: String?) {
        this.billingName = billingName
    }

    // The members below go out under their own names: 都道府県, 住所, 会員番号 (J-WEST),
    // 英語コンテンツフラグ
    var pref: String? = null
    /**
     * address and pref sit beside address1 (N209), address2 (N210) and prefecture (N207). Both
     * sets of keys can appear in one body when both are assigned.
     */
    var address: String? = null
    /**
     * Has no setter, unlike nameFirst (N213). Callers assign it directly as a public property.
     */
    var nameLast: String? = null
    /**
     * Assigned directly like the vars above. It is written exactly as given, with no
     * toRequestValue() conversion.
     */
    var flagEnglishContsIch: String? = null
}
