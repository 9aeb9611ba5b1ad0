/*
 * Fetches five XML configuration files over HTTP with OkHttp and exposes each as an RxJava
 * Observable of a parsed model. Each public getter builds a Request through a private URL builder
 * and request builder, creates the Call at once, and runs it synchronously inside
 * Observable.create when subscribed. Every response goes through the same steps. Transport
 * failures become NavigatorErrorException, and a missing body becomes a network error. Non-2xx
 * statuses and parse failures become AppConfigException with SORRY_ERROR, and a leading byte order
 * mark is stripped before XmlParser reads the text. Only the app config result also gets an
 * isValid check.
 */
package jp.co.jalrelin.exreserve.api.config

import io.reactivex.rxjava3.core.Observable

import java.io.IOException
import java.net.UnknownHostException

import jp.co.jalrelin.exreserve.exception.NavigatorErrorException
import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.EnvironmentType
import jp.co.jalrelin.exreserve.model.config.LocalizeMessageList
import jp.co.jalrelin.exreserve.model.config.MessageConfig
import jp.co.jalrelin.exreserve.model.config.ProductConfig
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.Version
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * アプリ設定APIの実装クラス
 */
class AppConfigApiImpl(
    private val client: OkHttpClient
) : AppConfigApi {

    /**
     * Constants shared by the URL builders and the BOM check. Every file name starts with a slash,
     * so it is appended to a base URL directly with no separator added.
     */
    companion object {
        /**
         * BOMを表す文字コード
         */
        private const val INVALID_CODE = "feff"

        /** URLのベース部 */
        private const val BASE_RELEASE_URL = "https://app2.example"
        /**
         * Read only by buildAppConfigUrl when the service is EXPRESS. Every other service, and
         * every other file, takes its base from EnvironmentType.getBaseURL instead.
         */
        private const val BASE_RELEASE_URL_EXPRESS = "https://app1.example"

        /** アプリ設定のファイル名 */
        private const val APP_CONFIG_FILE_NAME = "/SP_APP_Versionconfig.xml"

        /** メッセージ情報のファイル名 */
        private const val MESSAGE_INFO_FILE_NAME = "/SP_APP_Messageinfo.xml"

        /** チケットメッセージの情報のファイル名 */
        private const val TICKET_MESSAGE_FILE_NAME = "/SP_APP_TicketMessage.xml"

        /** メッセージ情報のファイル名 */
        private const val MESSAGE_FILE_NAME = "/SP_APP_Message.xml"

        /** チケットのファイル名 */
        private const val TICKET_FILE_NAME = "/SP_APP_Ticket.xml"
    }

    /**
     * アプリ設定取得用のURLを作成します
     */
    private fun buildAppConfigUrl(
        version: Version,
        service: Service
    ): HttpUrl {

        // The app config host depends only on the service and not on an EnvironmentType. This
        // request therefore goes to the same base whatever environment the other calls use. For
        // example, EXPRESS yields BASE_RELEASE_URL_EXPRESS followed by
        // "/SP_APP_Versionconfig.xml", and any other service yields BASE_RELEASE_URL with the same
        // file name.
        val url = if (service == Service.EXPRESS) {
            BASE_RELEASE_URL_EXPRESS + APP_CONFIG_FILE_NAME
        } else {
            BASE_RELEASE_URL + APP_CONFIG_FILE_NAME
        }

        // A null from toHttpUrlOrNull becomes a NullPointerException. This happens while the caller
        // builds the request, before any Observable is returned.
        return url.toHttpUrlOrNull() ?: throw NullPointerException("url ==  null")
    }

    /**
     * メッセージ情報取得用のURLを作成します
     */
    private fun buildMessageInfoUrl(env: EnvironmentType, service: Service): HttpUrl {
        // The base comes from the environment and the service together, so the same file name
        // resolves to a different host for each pairing.
        val url =  env.getBaseURL(service) + MESSAGE_INFO_FILE_NAME
        return url.toHttpUrlOrNull() ?: throw NullPointerException("url ==  null")
    }

    /**
     * チケットメッセージ情報取得用のURLを作成します
     */
    private fun buildTicketMessageUrl(env: EnvironmentType, service: Service): HttpUrl {
        val url =  env.getBaseURL(service) + TICKET_MESSAGE_FILE_NAME
        return url.toHttpUrlOrNull() ?: throw NullPointerException("url ==  null")
    }
    /**
     * メッセージ情報取得用のURLを作成します
     */
    private fun buildMessageUrl(env: EnvironmentType,  service: Service): HttpUrl {
        // MESSAGE_FILE_NAME is a different file from MESSAGE_INFO_FILE_NAME. This one feeds
        // getMessageConfig, while the info file feeds getLocalizeMessage.
        val url =  env.getBaseURL(service) + MESSAGE_FILE_NAME
        return url.toHttpUrlOrNull() ?: throw NullPointerException("url ==  null")
    }

    /**
     * チケット情報取得用のURLを作成します
     */
    private fun buildTicketUrl(env: EnvironmentType,  service: Service): HttpUrl {
        // Used by getProductConfig, so the product configuration is read from the ticket file
        // rather than from a file named after products.
        val url =  env.getBaseURL(service) + TICKET_FILE_NAME
        return url.toHttpUrlOrNull() ?: throw NullPointerException("url ==  null")
    }

    /**
     * アプリ設定取得用のリクエストを作成します
     */
    private fun buildAppConfigRequest(version: Version,  service: Service): Request {
        // Only the URL is set, and OkHttp defaults to GET when no method is given, so every
        // request here is a plain GET with no explicit headers or body.
        return Request.Builder()
            .url(buildAppConfigUrl(version, service))
            .build()
    }

    /**
     * メッセージ情報取得用のリクエストを作成します
     */
    private fun buildMessageInfoRequest(env: EnvironmentType,  service: Service): Request {
        return Request.Builder()
            .url(buildMessageInfoUrl(env, service))
            .build()
    }

    /**
     * チケットメッセージ情報取得用のリクエストを作成します
     */
    private fun buildTicketMessageRequest(env: EnvironmentType,  service: Service): Request {
        return Request.Builder()
            .url(buildTicketMessageUrl(env, service))
            .build()
    }

    /**
     * メッセージ情報取得用のリクエストを作成します
     */
    private fun buildMessageRequest(env: EnvironmentType,  service: Service): Request {
        return Request.Builder()
            .url(buildMessageUrl(env, service))
            .build()
    }

    /**
     * チケット情報取得用のリクエストを作成します
     */
    private fun buildTicketRequest(env: EnvironmentType,  service: Service): Request {
        return Request.Builder()
            .url(buildTicketUrl(env, service))
            .build()
    }

    /**
     * BOMを含むかチェックします
     */
    private fun includeBom(text: String): Boolean {
        // Every character is converted to its code even though only the first is read. For
        // example, a leading U+FEFF gives hex "feff" and a match, while a leading '<' gives code
        // 60, hex "3c" and no match. A char code is at most four hex digits, so startsWith matches
        // only that exact value. An empty string makes bytes[0] throw IndexOutOfBoundsException,
        // which the getters catch and report as SORRY_ERROR.
        val bytes = text.map { it.code }

        // 文字コードを16進数の文字列に変換
        val code = Integer.toHexString(bytes[0])

        // 文字コードがFEFFの場合はBOM付きと判定
        return code.startsWith(INVALID_CODE, ignoreCase = true)
    }

    /**
     * String 中の BOM を削除します
     */
    private fun stripBom(str: String): String {
        // Removes exactly one leading character, and only when includeBom matched it. A second
        // BOM, or one in the middle of the text, stays in place.
        return if (includeBom(str)) {
            str.substring(1)
        } else {
            str
        }
    }


    /**
     * Nothing reaches the network in this call itself. The Call is created now, but it runs only
     * when the Observable is subscribed, and execute blocks the subscribing thread until the
     * response arrives.
     */
    override fun getAppConfig(
        version: Version,
        service: Service
    ): Observable<AppConfigResponse> {
        // One Call is created per getAppConfig invocation and captured by the create lambda.
        // OkHttp lets a Call execute only once, so subscribing to the same Observable a second
        // time makes execute throw IllegalStateException. That exception falls into the
        // unrecoverable branch below.
        val call = client.newCall(
            buildAppConfigRequest(version, service)
        )
        return Observable
            .create<AppConfigResponse> {
                val response = try {
                    call.execute()
                } catch (e: Exception) {
                    // UnknownHostException is a subclass of IOException, so both names lead to the
                    // same network error. Any other exception type is reported as an unrecoverable
                    // error instead.
                    when (e) {
                        is UnknownHostException, is IOException -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createNetworkError(null))
                            )
                        }
                        else -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createUnrecoverableError(null))
                            )
                        }
                    }
                    // Leaves the lambda at once, because response is never assigned on this path.
                    // No response handling runs after the error has been emitted.
                    return@create
                }

                // isSuccessful covers status codes 200 to 299. Any other status, such as 404 or
                // 503, is closed here to release the connection and reported as SORRY_ERROR, not
                // as a network error.
                if (!response.isSuccessful) {
                    response.close()
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close. A null body is treated the same as a failed connection.
                val body = response.body?.string()
                if (body == null) {
                    it.onError(NavigatorErrorException(NavigatorError.createNetworkError(null)))
                    return@create
                }
                try {
                    // Any exception from stripBom or XmlParser maps to SORRY_ERROR. From the error
                    // alone, subscribers can't tell a parse failure from a bad HTTP status.
                    val appConfig = XmlParser.parse(stripBom(body), AppConfigResponse::class.java)
                    it.onNext(appConfig)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
            }

            .doOnNext { config ->
                // 内容チェック
                if (!config.isValid()) {
                    // RxJava turns an exception thrown inside doOnNext into onError downstream. An
                    // invalid config therefore arrives as PARSE_ERROR, and the onComplete that
                    // create sends afterwards is not delivered.
                    throw AppConfigException(AppConfigErrorType.PARSE_ERROR)
                }
            }
    }


    /**
     * Follows the same fetch, status, body and parse sequence as getAppConfig, but against the
     * message info file and with no isValid check after parsing.
     */
    override fun getLocalizeMessage(environmentType: EnvironmentType, service: Service): Observable<LocalizeMessageList> {
        val call = client.newCall(
            buildMessageInfoRequest(environmentType, service)
        )
        return Observable
            .create<LocalizeMessageList> {
                val response = try {
                    call.execute()
                } catch (e: Exception) {
                    when (e) {
                        is UnknownHostException, is IOException -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createNetworkError(null))
                            )
                        }
                        else -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createUnrecoverableError(null))
                            )
                        }
                    }
                    return@create
                }

                if (!response.isSuccessful) {
                    response.close()
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
                // A null body here is reported as a network error, matching the other getters. An
                // empty but non-null body goes on to the parse step and fails there instead.
                val body = response.body?.string()
                if (body == null) {
                    it.onError(NavigatorErrorException(NavigatorError.createNetworkError(null)))
                    return@create
                }
                try {
                    val localizeMessageList =
                        XmlParser.parse(stripBom(body), LocalizeMessageList::class.java)
                    it.onNext(localizeMessageList)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
            }

    }

    /**
     * Parses the same LocalizeMessageList type as getLocalizeMessage but from the ticket message
     * file. Subscribers get identical model types from two different sources.
     */
    override fun getLocalizeTicketMessage(environmentType: EnvironmentType, service: Service): Observable<LocalizeMessageList> {
        val call = client.newCall(
            buildTicketMessageRequest(environmentType, service)
        )
        return Observable
            .create<LocalizeMessageList> {
                val response = try {
                    call.execute()
                } catch (e: Exception) {
                    when (e) {
                        is UnknownHostException, is IOException -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createNetworkError(null))
                            )
                        }
                        else -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createUnrecoverableError(null))
                            )
                        }
                    }
                    return@create
                }

                if (!response.isSuccessful) {
                    response.close()
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
                val body = response.body?.string()
                if (body == null) {
                    it.onError(NavigatorErrorException(NavigatorError.createNetworkError(null)))
                    return@create
                }
                try {
                    val localizeMessageList =
                        XmlParser.parse(stripBom(body), LocalizeMessageList::class.java)
                    it.onNext(localizeMessageList)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
            }
    }

    /**
     * Fetches the message file, which is distinct from the message info file, and emits a
     * MessageConfig. Its error mapping is the same as in the other getters.
     */
    override fun getMessageConfig(environmentType: EnvironmentType,  service: Service): Observable<MessageConfig> {
        val call = client.newCall(
            buildMessageRequest(environmentType,  service)
        )
        return Observable
            .create<MessageConfig> {
                val response = try {
                    call.execute()
                } catch (e: Exception) {
                    when (e) {
                        is UnknownHostException, is IOException -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createNetworkError(null))
                            )
                        }
                        else -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createUnrecoverableError(null))
                            )
                        }
                    }
                    return@create
                }

                if (!response.isSuccessful) {
                    response.close()
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
                val body = response.body?.string()
                if (body == null) {
                    it.onError(NavigatorErrorException(NavigatorError.createNetworkError(null)))
                    return@create
                }
                try {
                    val messageConfig = XmlParser.parse(stripBom(body), MessageConfig::class.java)
                    it.onNext(messageConfig)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
            }
    }

    /**
     * ProductConfig is read from the ticket file through buildTicketRequest. As in every getter
     * here, a successful run emits exactly one item and then completes.
     */
    override fun getProductConfig(environmentType: EnvironmentType,  service: Service): Observable<ProductConfig> {
        val call = client.newCall(
            buildTicketRequest(environmentType,  service)
        )
        return Observable
            .create<ProductConfig> {
                val response = try {
                    call.execute()
                } catch (e: Exception) {
                    when (e) {
                        is UnknownHostException, is IOException -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createNetworkError(null))
                            )
                        }
                        else -> {
                            it.onError(
                                NavigatorErrorException(NavigatorError.createUnrecoverableError(null))
                            )
                        }
                    }
                    return@create
                }

                if (!response.isSuccessful) {
                    response.close()
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
                val body = response.body?.string()
                if (body == null) {
                    it.onError(NavigatorErrorException(NavigatorError.createNetworkError(null)))
                    return@create
                }
                try {
                    val productConfig = XmlParser.parse(stripBom(body), ProductConfig::class.java)
                    it.onNext(productConfig)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(AppConfigException(AppConfigErrorType.SORRY_ERROR))
                    return@create
                }
            }
    }

}
