package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * KB02 to KB07 are stored through x, and KB08 is the only field stored unchanged. Neither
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

    constructor(clientId: String?, sharedSecret: String?) : super(clientId, sharedSecret)

    constructor(clientId: String?, sharedSecret: String?, successUrl: String?) : super(clientId, sharedSecret, successUrl)

    fun setKb02(kb02: String?) {
        this.kb02 = x(kb02)
    }

    fun setKb03(kb03: String?) {
        this.kb03 = x(kb03)
    }

    fun setKb04(kb04: String?) {
        this.kb04 = x(kb04)
    }

    fun setKb08(kb08: String?) {
        this.kb08 = kb08
    }

    fun setKb06(kb06: String?) {
        this.kb06 = x(kb06)
    }

    fun setKb07(kb07: String?) {
        this.kb07 = x(kb07)
    }

    fun setKb05(kb05: String?) {
        this.kb05 = x(kb05)
    }
}
