/*
 * Carries login credentials, identity-check data and mail settings for an authentication call. A
 * constructor first passes the client credentials, and optionally success and failure URLs, to
 * ApiRequestBase. Callers then fill the N1xx fields through setters and the named values through
 * setters or public properties, and Gson writes the N fields under their @SerializedName keys. The
 * private N fields have setters but no getters, so once set they show up only in the serialized
 * output. Setters can be called in any order: each one overwrites its field, and any field left
 * unset stays null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * The three constructors differ only in how many of clientId, sharedSecret, successUrl and
 * failureUrl they forward to ApiRequestBase; all N fields start null whichever one is used.
 */
class AuthApiRequest : ApiRequestBase, Serializable {
    /**
     * N101 and N123 are the only Int-typed N fields, so Gson writes them as JSON numbers while the
     * other N fields become strings.
     */
    @SerializedName("N101")
    private var n101: Int? = null

    /**
     * Gson reads these private fields by reflection, so marking them private does not keep them
     * out of the JSON.
     */
    @SerializedName("N102")
    private var n102: String? = null

    @SerializedName("N103")
    private var n103: String? = null

    @SerializedName("N104")
    private var n104: String? = null

    @SerializedName("N105")
    private var n105: String? = null

    @SerializedName("N107")
    private var n107: String? = null

    @SerializedName("N108")
    private var n108: String? = null

    @SerializedName("N109")
    private var n109: String? = null

    @SerializedName("N112")
    private var n112: String? = null

    @SerializedName("N113")
    private var n113: String? = null

    @SerializedName("N114")
    private var n114: String? = null

    @SerializedName("N116")
    private var n116: String? = null

    @SerializedName("N117")
    private var n117: String? = null

    @SerializedName("N118")
    private var n118: String? = null

    @SerializedName("N119")
    private var n119: String? = null

    @SerializedName("N120")
    private var n120: String? = null

    @SerializedName("N121")
    private var n121: String? = null

    @SerializedName("N122")
    private var n122: String? = null

    @SerializedName("N123")
    private var n123: Int? = null

    @SerializedName("N124")
    private var n124: String? = null

    @SerializedName("N126")
    private var n126: String? = null

    @SerializedName("N127")
    private var n127: String? = null

    @SerializedName("N128")
    private var n128: String? = null

    @SerializedName("N129")
    private var n129: String? = null

    @SerializedName("N130")
    private var n130: String? = null

    constructor(clientId: String?, sharedSecret: String?) : super(clientId, sharedSecret)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?) : super(clientId, sharedSecret, successUrl)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?, failureUrl: String?) : super(clientId, sharedSecret, successUrl, failureUrl)

    fun setN123(n123: Int?) {
        this.n123 = n123
    }

    fun setN126(n126: String?) {
        this.n126 = n126
    }

    fun setN127(n127: String?) {
        this.n127 = n127
    }

    fun setN109(n109: String?) {
        this.n109 = n109
    }

    fun setN108(n108: String?) {
        this.n108 = n108
    }

    fun setN107(n107: String?) {
        this.n107 = n107
    }

    fun setN124(n124: String?) {
        this.n124 = n124
    }

    fun setN114(n114: String?) {
        this.n114 = n114
    }

    /**
     * N112, N113, N116, N118, N120 and N103 store the return value of toRequestValue(), not the raw argument.
     * Every other setter here stores its argument unchanged, so a new field has to pick one of the
     * two forms deliberately.
     */
    fun setN112(n112: String?) {
        // The field never holds the raw argument, and calling the setter again replaces the
        // earlier converted value.
        this.n112 = n112.toRequestValue()
    }

    /**
     * Stores the Int as given with no conversion step, so passing null clears any earlier value.
     */
    fun setN101(n101: Int?) {
        this.n101 = n101
    }

    fun setN116(n116: String?) {
        this.n116 = n116.toRequestValue()
    }

    fun setN113(n113: String?) {
        this.n113 = n113.toRequestValue()
    }

    fun setN118(n118: String?) {
        this.n118 = n118.toRequestValue()
    }

    fun setN120(n120: String?) {
        this.n120 = n120.toRequestValue()
    }

    fun setN117(n117: String?) {
        this.n117 = n117
    }

    fun setN119(n119: String?) {
        this.n119 = n119
    }

    fun setN121(n121: String?) {
        this.n121 = n121
    }

    fun setN128(n128: String?) {
        this.n128 = n128
    }

    /**
     * N103 goes through toRequestValue() while its neighbour N102 does not, so the key number
     * gives no hint of which form a setter uses.
     */
    fun setN103(n103: String?) {
        this.n103 = n103.toRequestValue()
    }

    fun setN129(n129: String?) {
        this.n129 = n129
    }

    fun setN130(n130: String?) {
        this.n130 = n130
    }

    fun setN122(n122: String?) {
        this.n122 = n122
    }

    fun setN102(n102: String?) {
        this.n102 = n102
    }

    // The members below go out under their own names.

    // ログイン: ID, パスワード, ログイン状態を保持 (1/0), リスクベース認証Cookie, 遷移元サイト
    var loginId: String? = null
    var password: String? = null
    /**
     * keepLoginFlag, and termsConditionAgreementFlag below, are Int rather than String, so they
     * serialize as numbers, while recommendCheckFlg is a string.
     */
    var keepLoginFlag: Int? = null
    var riskBasedCookie: String? = null
    var riskBasedSessionCookie: String? = null
    var sourceSiteName: String? = null

    // 本人確認 (IDリマインダー): 生年・生月日, 郵便番号, 都道府県, 住所, メールアドレス
    var birthYear: String? = null
    var birthDay: String? = null
    var postalCode: String? = null
    var pref: String? = null
    var address: String? = null
    var mailAddress: String? = null

    // 規約同意フラグ (1)
    var termsConditionAgreementFlag: Int? = null

    // 旅の提案: おすすめ列車, 最寄り駅
    var recommendCheckFlg: String? = null
    var nearestStation: String? = null

    // 配信不能メール: メールアドレスと種別 (1: 簡易, 0: 通常)
    var comMail1: String? = null
    var comMailType1: String? = null
    var comMail2: String? = null
    var comMailType2: String? = null
    var comMail3: String? = null
    var comMailType3: String? = null

    /**
     * confirmNumber and phoneNumber are private with setters only, unlike the public properties
     * above, so callers can set them but cannot read them back.
     */
    private var confirmNumber: String? = null

    fun setConfirmNumber(confirmNumber: String?) {
        this.confirmNumber = confirmNumber
    }

    private var phoneNumber: String? = null

    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }
}
