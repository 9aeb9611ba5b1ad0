/*
 * Carries external service and session values for an ID link call. Either constructor passes the
 * client credentials, and optionally a success URL, to ApiRequestBase. Setters then fill the KB
 * fields and the service and session values, and Gson writes the KB fields under their annotated
 * keys. Every field is private with no getter, so the object is write-only for callers. Each
 * setter simply replaces the earlier value, and unset fields stay null.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * KB02 to KB07 are stored through toRequestValue(), and KB08 is the only field stored unchanged. Neither
 * constructor accepts a failure URL.
 */
class ExternalIdLinkApiRequest : ApiRequestBase, Serializable {

    @SerializedName("KB02")
    private var kb02: String? = null

    @SerializedName("KB03")
    private var kb03: String? = null

    @SerializedName("KB04")
    private var kb04: String? = null

    @SerializedName("KB05")
    private var kb05: String? = null

    @SerializedName("KB06")
    private var kb06: String? = null

    @SerializedName("KB07")
    private var kb07: String? = null

    @SerializedName("KB08")
    private var kb08: String? = null

    /**
     * Use the three-argument form when a success URL must reach ApiRequestBase; the field setup is
     * the same for both forms.
     */
    constructor(clientId: String?, sharedSecret: String?) : super(clientId, sharedSecret)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?) : super(clientId, sharedSecret, successUrl)

    fun setKb02(kb02: String?) {
        this.kb02 = kb02.toRequestValue()
    }

    fun setKb03(kb03: String?) {
        this.kb03 = kb03.toRequestValue()
    }

    fun setKb04(kb04: String?) {
        this.kb04 = kb04.toRequestValue()
    }

    /**
     * Because KB08 skips toRequestValue(), the string the caller passes is exactly what ends up
     * under its key.
     */
    fun setKb08(kb08: String?) {
        this.kb08 = kb08
    }

    fun setKb06(kb06: String?) {
        this.kb06 = kb06.toRequestValue()
    }

    fun setKb07(kb07: String?) {
        this.kb07 = kb07.toRequestValue()
    }

    fun setKb05(kb05: String?) {
        this.kb05 = kb05.toRequestValue()
    }

    // The members below go out under their own names: 連携サービスID・種別, 認証結果

    private var serviceId: String? = null

    fun setServiceId(serviceId: String?) {
        this.serviceId = serviceId
    }

    private var serviceType: String? = null

    fun setServiceType(serviceType: String?) {
        this.serviceType = serviceType
    }

    /**
     * These four session values mirror the ones in ExternalIdAuthApiRequest and are set the same
     * way; they appear only in the serialized output.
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
