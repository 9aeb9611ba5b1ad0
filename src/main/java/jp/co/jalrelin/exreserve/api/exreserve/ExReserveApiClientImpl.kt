/*
 * Sends the app's requests to the reservation server through Retrofit over one shared
 * OkHttpClient. updateBaseUrl and updateHostNumber only stage the origin and host number. They
 * take effect when reset rebuilds the two Retrofit clients from them, so reset (or setApiToken)
 * must run before execute or findAddress can reach the network. execute picks the typed endpoint
 * by the request's class and builds the path from the API number or the host number. It wraps the
 * answer, the HTTP status or the I/O failure in an ApiResult; findAddress reuses the same path
 * prefix with a GET.
 */
package jp.co.jalrelin.exreserve.api.exreserve

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import jp.co.jalrelin.exreserve.api.ApiError
import jp.co.jalrelin.exreserve.api.JsonConverterFactory
import jp.co.jalrelin.exreserve.api.JsonHtmlConverterFactory
import jp.co.jalrelin.exreserve.model.ApiResult
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdAuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdAuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Keeps one OkHttpClient for its whole life; reset replaces only the Retrofit clients built on it.
 */
class ExReserveApiClientImpl(private val okHttpClient: OkHttpClient) : ExReserveApiClient {

    /**
     * One method per request class: the declared body type is what Gson serializes, and the
     * declared answer type is the response class of that request class.
     */
    private interface ReserveApi {
        /** The answer stays JSON: the page it lands on tells its response class (authAnswer). */
        @POST
        fun auth(@Url url: String, @Body request: AuthApiRequest): Call<JsonObject>

        @POST
        fun signUp(@Url url: String, @Body request: SignUpApiRequest): Call<SignUpApiResponse>

        @POST
        fun newReserve(@Url url: String, @Body request: NewReserveApiRequest): Call<NewReserveApiResponse>

        @POST
        fun modifyReserve(@Url url: String, @Body request: ModifyReserveApiRequest): Call<ModifyReserveApiResponse>

        @POST
        fun modifyCustomer(@Url url: String, @Body request: ModifyCustomerApiRequest): Call<ModifyCustomerApiResponse>

        @POST
        fun history(@Url url: String, @Body request: HistoryApiRequest): Call<HistoryApiResponse>

        @POST
        fun externalIdLink(@Url url: String, @Body request: ExternalIdLinkApiRequest): Call<ExternalIdLinkApiResponse>

        @POST
        fun externalIdAuth(@Url url: String, @Body request: ExternalIdAuthApiRequest): Call<ExternalIdAuthApiResponse>

        @POST
        fun newPreOrder(@Url url: String, @Body request: NewPreOrderApiRequest): Call<NewPreOrderApiResponse>

        @POST
        fun modifyPreOrder(@Url url: String, @Body request: ModifyPreOrderApiRequest): Call<ModifyPreOrderApiResponse>
    }

    /**
     * The address lookup answers plain JSON.
     */
    private interface AddressApi {
        @GET
        fun findAddress(@Url url: String, @Query("postCode") postCode: String): Call<FindAddressApiResponse>
    }

    /**
     * These are the values in use: baseUrl is the origin the current clients were built on, and
     * servicePath reads hostNumber on every call.
     */
    private var baseUrl: String? = null
    private var hostNumber: String? = null

    // Values set by updateBaseUrl / updateHostNumber, applied by reset
    private var nextBaseUrl: String? = null
    private var nextHostNumber: String? = null

    /**
     * Both stay null until reset runs with a non-null origin, and go back to null when it runs
     * with none.
     */
    private var reserveApi: ReserveApi? = null
    private var addressApi: AddressApi? = null

    /**
     * Because reset copies both staged values, this also applies any host number staged earlier by
     * updateHostNumber.
     */
    override fun setApiToken(baseUrl: String) {
        this.nextBaseUrl = baseUrl
        reset()
    }

    /**
     * Only staged; the clients already built keep the old origin until reset.
     */
    override fun updateBaseUrl(baseUrl: String?) {
        this.nextBaseUrl = baseUrl
    }

    override fun updateHostNumber(hostNumber: String?) {
        this.nextHostNumber = hostNumber
    }

    @Synchronized
    override fun reset() {
        baseUrl = nextBaseUrl
        hostNumber = nextHostNumber
        // Retrofit needs an absolute base; every call passes its own path through @Url.
        val base = baseUrl?.trimEnd('/')?.plus("/") ?: run {
            // Without an origin both clients are dropped, so execute answers NetworkError and
            // findAddress answers null until an origin is applied.
            reserveApi = null
            addressApi = null
            return
        }
        reserveApi = Retrofit.Builder()
            .baseUrl(base)
            .client(okHttpClient)
            .addConverterFactory(JsonHtmlConverterFactory.create())
            .build()
            .create(ReserveApi::class.java)
        addressApi = Retrofit.Builder()
            .baseUrl(base)
            .client(okHttpClient)
            .addConverterFactory(JsonConverterFactory.create())
            .build()
            .create(AddressApi::class.java)
    }

    /**
     * "RSV_P/p12/ClientServiceSp/v7" with API number 12, "RSV_P/ClientServiceSp/v7" without one.
     */
    private fun servicePath(apiNumber: String?): String {
        // An empty or null API number falls back to the host number: with apiNumber "" and
        // hostNumber "3" the path is RSV_P/p3/ClientServiceSp/v7, and with both empty it is
        // RSV_P/ClientServiceSp/v7.
        val number = if (apiNumber.isNullOrEmpty()) hostNumber else apiNumber
        return (if (number.isNullOrEmpty()) "RSV_P" else "RSV_P/p$number") + "/ClientServiceSp/v7"
    }

    override fun execute(apiNumber: String?, request: ApiRequestBase): ApiResult<ApiResponseBase> {
        // No client means no origin was applied, so the call fails as a network error without
        // sending anything.
        val api = reserveApi ?: return ApiResult.Failure(ApiError.NetworkError)
        val url = servicePath(apiNumber)
        // Each branch picks the endpoint whose declared body and answer types match the request
        // class. A request class with no branch throws here, before the try, so the caller gets
        // the exception rather than a Failure.
        val call: Call<*> = when (request) {
            is AuthApiRequest -> api.auth(url, request)
            is SignUpApiRequest -> api.signUp(url, request)
            // ModifyReserveApiRequest extends NewReserveApiRequest, so it is matched first.
            is ModifyReserveApiRequest -> api.modifyReserve(url, request)
            is NewReserveApiRequest -> api.newReserve(url, request)
            is ModifyCustomerApiRequest -> api.modifyCustomer(url, request)
            is HistoryApiRequest -> api.history(url, request)
            is ExternalIdLinkApiRequest -> api.externalIdLink(url, request)
            is ExternalIdAuthApiRequest -> api.externalIdAuth(url, request)
            is NewPreOrderApiRequest -> api.newPreOrder(url, request)
            is ModifyPreOrderApiRequest -> api.modifyPreOrder(url, request)
            else -> throw IllegalArgumentException("unknown request: " + request.javaClass.name)
        }
        // Only IOException is turned into NetworkError; any other exception thrown by execute
        // reaches the caller.
        return try {
            val response = call.execute()
            // Only auth is declared to answer JsonObject, so only its body goes through
            // authAnswer; the body of every other endpoint already has its response class.
            if (response.isSuccessful) {
                // The converter gives null for a page without readable JSON; the navigator treats
                // a null response itself, so it is passed on as it is.
                @Suppress("UNCHECKED_CAST")
                ApiResult.Success(response.body().let { if (it is JsonObject) authAnswer(it) else it }) as ApiResult<ApiResponseBase>
            } else {
                // A non-2xx status such as 503 becomes HttpError(503), and the body is not read.
                ApiResult.Failure(ApiError.HttpError(response.code()))
            }
        } catch (e: IOException) {
            ApiResult.Failure(ApiError.NetworkError)
        }
    }

    /**
     * An auth request is answered by the auth response, except where it lands on the customer
     * information (RSWP350, after the one-time code of a member whose mail reaches no address),
     * whose screen reads the customer response.
     */
    private fun authAnswer(json: JsonObject): ApiResponseBase =
        Gson().fromJson(
            json,
            if (json.get("pageId")?.asString?.startsWith("RSWP350") == true) ModifyCustomerApiResponse::class.java
            else AuthApiResponse::class.java
        )

    /**
     * Uses the same host-number prefix as execute: with hostNumber "3" the path is
     * RSV_P/p3/FindAddress, sent as a GET with the postCode query parameter appended.
     */
    override fun findAddress(postCode: String): FindAddressApiResponse? {
        val api = addressApi ?: return null
        val path = servicePath(null).removeSuffix("/ClientServiceSp/v7") + "/FindAddress"
        return try {
            // Retrofit gives a null body for a non-2xx answer, so an HTTP error also ends as null.
            api.findAddress(path, postCode).execute().body()
        } catch (e: IOException) {
            null
        }
    }
}
