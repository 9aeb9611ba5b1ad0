/*
 * Carries the request for signing in through an external ID. The constructor passes the client
 * credentials and success URL to ApiRequestBase. Callers then fill N401 to N408 and the session
 * values through setters or public properties, and Gson writes the N fields under their
 * @SerializedName keys. The private fields have no getters, so what was set can only be seen in
 * the serialized form. Each setter overwrites the previous value, and fields that are never set
 * stay null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * This constructor is the only one and always takes successUrl. N405 to N408 are stored through toRequestValue(),
 * while N401 to N404 are stored as given.
 */
class ExternalIdAuthApiRequest(clientId: String?, sharedSecret: String?, successUrl: String?) : ApiRequestBase(clientId, sharedSecret, successUrl), Serializable {

    /**
     * N401 is the only integer-typed N field, so it serializes as a JSON number while N402 to N408
     * are strings.
     */
    @SerializedName("N401")
    private var n401: Int? = null

    @SerializedName("N402")
    private var n402: String? = null

    @SerializedName("N403")
    private var n403: String? = null

    @SerializedName("N404")
    private var n404: String? = null

    @SerializedName("N405")
    private var n405: String? = null

    @SerializedName("N406")
    private var n406: String? = null

    @SerializedName("N407")
    private var n407: String? = null

    @SerializedName("N408")
    private var n408: String? = null

    fun setN402(n402: String?) {
        this.n402 = n402
    }

    fun setN403(n403: String?) {
        this.n403 = n403
    }

    fun setN405(n405: String?) {
        this.n405 = n405.toRequestValue()
    }

    fun setN401(n401: Int?) {
        this.n401 = n401
    }

    fun setN407(n407: String?) {
        this.n407 = n407.toRequestValue()
    }

    fun setN408(n408: String?) {
        this.n408 = n408.toRequestValue()
    }

    fun setN406(n406: String?) {
        this.n406 = n406.toRequestValue()
    }

    fun setN404(n404: String?) {
        this.n404 = n404
    }

    // The members below go out under their own names: アプリ区分 (1: 海外版), リスクベース認証Cookie,
    // 連携元サイト
    var appType: Int? = null
    var riskBasedCookie: String? = null
    var riskBasedSessionCookie: String? = null
    var siteName: String? = null

    /**
     * idpSessionId, state, codeVerifier and nonce are write-only from outside the class, so they
     * must be set before the object is serialized because nothing here reads them back.
     */
    private var idpSessionId: String? = null

    fun setIdpSessionId(idpSessionId: String?) {
        this.idpSessionId = idpSessionId
    }

    private var state: String? = null

    fun setState(state: String?) {
        this.state = state
    }

    private var codeVerifier: String? = null

    fun setCodeVerifier(codeVerifier: String?) {
        this.codeVerifier = codeVerifier
    }

    private var nonce: String? = null

    fun setNonce(nonce: String?) {
        this.nonce = nonce
    }
}
