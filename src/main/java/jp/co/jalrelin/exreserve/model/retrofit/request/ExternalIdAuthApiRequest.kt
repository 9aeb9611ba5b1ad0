package jp.co.jalrelin.exreserve.model.retrofit.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * This constructor is the only one and always takes successUrl. N405 to N408 are stored through x,
 * while N401 to N404 are stored as given.
 */
class ExternalIdAuthApiRequest(clientId: String?, sharedSecret: String?, successUrl: String?) : ApiRequestBase(clientId, sharedSecret, successUrl), Serializable {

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
        this.n405 = x(n405)
    }

    fun setN401(n401: Int?) {
        this.n401 = n401
    }

    fun setN407(n407: String?) {
        this.n407 = x(n407)
    }

    fun setN408(n408: String?) {
        this.n408 = x(n408)
    }

    fun setN406(n406: String?) {
        this.n406 = x(n406)
    }

    fun setN404(n404: String?) {
        this.n404 = n404
    }
}
