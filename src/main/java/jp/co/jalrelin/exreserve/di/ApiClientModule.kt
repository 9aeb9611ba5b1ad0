/*
 * Builds the singleton HTTP clients for the reservation API and the app-config API and the
 * NavigatorManager that wraps the reservation client. Both clients carry a ServerUrlInterceptor,
 * so the exreserve.server.url system property retargets all their traffic. Only the reservation
 * client also gets a User-Agent header.
 */
package jp.co.jalrelin.exreserve.di

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import jp.co.jalrelin.exreserve.api.config.AppConfigApiImpl
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.api.config.AppConfigClientImpl
import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient
import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClientImpl
import jp.co.jalrelin.exreserve.manager.NavigatorManager
import jp.co.jalrelin.exreserve.model.UserAgent
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

@Module
class ApiClientModule {

    companion object {
        /**
         * The system property that points the app at another server (scheme, host and port), e.g.
         * the URL the stand-in servers of stubs/server print. Unset by default.
         */
        const val SERVER_URL_PROPERTY = "exreserve.server.url"
    }

    @Provides
    @Singleton
    fun createExReserveApiClient(): ExReserveApiClient {
        // The 65-second connect and read timeouts apply to every call made through
        // ExReserveApiClientImpl.
        val builder = OkHttpClient.Builder()
        builder.apply {
            connectTimeout(65, TimeUnit.SECONDS)
            readTimeout(65, TimeUnit.SECONDS)
            // Application interceptors run in the order added: the header is set first, then
            // ServerUrlInterceptor rebuilds from the request it receives, so the header carries
            // over to the rewritten URL.
            addInterceptor(HeaderInterceptor())
            addInterceptor(ServerUrlInterceptor())
        }
        return ExReserveApiClientImpl(builder.build())
    }

    @Provides
    @Singleton
    fun createAppConfigClient(): AppConfigClient {
        // Only a 5-second connect timeout is set here, so reads keep OkHttp's default. No
        // HeaderInterceptor is added, so config requests carry no custom User-Agent.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(ServerUrlInterceptor())
            .build()
        return AppConfigClientImpl(AppConfigApiImpl(okHttpClient))
    }

    @Provides
    @Singleton
    fun createNavigatorManager(
        exReserveApiClient: ExReserveApiClient,
        localizeMessageRepository: LocalizeMessageRepository
    ): NavigatorManager {
        return NavigatorManager(exReserveApiClient, localizeMessageRepository)
    }

    private inner class HeaderInterceptor : Interceptor {

        /**
         * Created once per interceptor instance and reused for every request through that client.
         */
        private val userAgent = UserAgent()

        override fun intercept(chain: Interceptor.Chain): Response {
            val builder =
                chain.request().newBuilder().header(
                    "User-Agent", userAgent.buildUserAgentString()
                )
            return chain.proceed(builder.build())
        }
    }

    /**
     * When SERVER_URL_PROPERTY is set, sends each request to that server instead: scheme, host and
     * port are replaced, path and query are kept. Otherwise the request goes where it was built.
     */
    private inner class ServerUrlInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // The property is read on each request, so a change takes effect on the next call.
            // toHttpUrlOrNull yields null for an unset, malformed or non-http(s) value, and the
            // request then passes through unchanged.
            val server = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrlOrNull()
                ?: return chain.proceed(chain.request())
            val url = chain.request().url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            return chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }
}
