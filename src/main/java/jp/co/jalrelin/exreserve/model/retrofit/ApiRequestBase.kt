package jp.co.jalrelin.exreserve.model.retrofit

import java.io.Serializable

/**
 * APIリクエスト: 共通項目
 *
 * Gson serializes every field of the request, including the subclass fields, and the API client
 * posts each one as a form field under its JSON key. Without a SerializedName the key is the field
 * name, so the envelope goes out as controlId, pageId, actionId, requestKey and sessionKey. A null
 * field is left out.
 *
 * @param controlId 制御ID (e.g. RSWP200Control); taken from the last response when null
 * @param pageId 画面ID of the page the request is sent from
 * @param actionId 機能ID of the button
 * @param requestKey リクエストキー (e.g. DSRSWP120Control)
 */
open class ApiRequestBase(
    var controlId: String?,
    var pageId: String?,
    var actionId: String?,
    var requestKey: String?
) : Serializable {

    // セッションキー, copied from the last response by applyContext
    var sessionKey: String? = null

    // 確認番号 (the number the member received by mail, SMS or voice)
    private var credentialNumber: String? = null

    constructor(pageId: String?, actionId: String?) : this(null, pageId, actionId, null)

    constructor(controlId: String?, pageId: String?, actionId: String?) : this(controlId, pageId, actionId, null)

    /**
     * Sets the ids the request is sent with and carries the session of the context response on.
     * A request built without a control id takes the control of the context response.
     */
    fun applyContext(context: CHResponse?, pageId: String?, controlId: String?, actionId: String?, requestKey: String?) {
        this.pageId = pageId
        this.controlId = controlId ?: context?.controlId
        this.actionId = actionId
        this.requestKey = requestKey
        this.sessionKey = context?.sessionKey
    }

    fun setCredentialNumber(credentialNumber: String?) {
        this.credentialNumber = credentialNumber
    }

    /**
     * True for a request of the reservation change flow. Only ModifyReserveApiRequest overrides it.
     */
    open val isModifyReserve: Boolean
        get() = false

    /**
     * Value sent for a field that the server receives as entered. The value goes out as the plain
     * string.
     */
    protected fun String?.toRequestValue(): String? = this

    // 登録IC乗車券指定 (RSWP270): requests whose answer page is chosen by the result code.
    // See ApiInitialParser.resolveNextPageId for the pages of each route.

    // 登録IC乗車券指定の開始 → 案内(0) / 指定(1)
    fun isA103Route(): Boolean = isRequest(RIDE_IC_START)

    // 指定入力チェック → ワンタイム(0) / 指定(1) / 確認(2)
    fun isA820A102Route(): Boolean = isRequest(RIDE_IC_CHECK_INPUT)

    // ワンタイムパスワード入力 → 指定(1) / 確認(2) / 登録IC乗車券情報(3)
    fun isA102A110Route(): Boolean = isRequest(RIDE_IC_INPUT_ONETIME)

    // 指定の確定 → 完了(0) / 指定(1)
    fun isA104Route(): Boolean = isRequest(RIDE_IC_REGISTER)

    // 登録IC乗車券情報の登録 → 登録IC乗車券情報(3)
    fun isA110Route(): Boolean = isRequest(RIDE_IC_CARD_REGISTER)

    // 登録IC乗車券管理の開始 → ワンタイム(0) / 指定(1, 2) / 登録IC乗車券情報(3, 4)
    fun isA820A110Route(): Boolean = isRequest(RIDE_IC_CARD_START)

    // 案内からの指定 → 指定(1) / 登録IC乗車券情報(3)
    fun isA101A110Route(): Boolean = isRequest(RIDE_IC_CONSENT)

    private fun isRequest(ids: Array<String>): Boolean = pageId == ids[0] && actionId == ids[1]

    companion object {
        // Page and action ids of the RSWP270 requests, as the ride IC screens build them
        val RIDE_IC_START = arrayOf("RSWP230A103", "RSWP230AIDA270")
        val RIDE_IC_CHECK_INPUT = arrayOf("RSWP270A101", "RSWP270AIDA101")
        val RIDE_IC_INPUT_ONETIME = arrayOf("RSWP270A820", "RSWP270AIDA820")
        val RIDE_IC_REGISTER = arrayOf("RSWP270A102", "RSWP270AIDA102")
        val RIDE_IC_CARD_REGISTER = arrayOf("RSWP270A110", "RSWP270AIDA202")
        val RIDE_IC_CARD_START = arrayOf("RSWP120A101", "RSWP120AIDA270")
        val RIDE_IC_CONSENT = arrayOf("RSWP270A103", "RSWP270AIDA103")
    }
}
