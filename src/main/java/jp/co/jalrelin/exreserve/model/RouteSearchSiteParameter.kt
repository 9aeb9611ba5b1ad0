package jp.co.jalrelin.exreserve.model

import android.content.Intent
import java.io.Serializable

/**
 * @brief 経路検索サイトから渡された検索条件.
 *
 * The link's query parameters are kept as they came; the "site" parameter names the route search
 * site, which is sent with the login.
 *
 * @property queryParameters リンクのクエリパラメータ
 */
class RouteSearchSiteParameter private constructor(
    private var site: String?,
    val queryParameters: Map<String, String>
) : Serializable {

    /** 経路検索サイト名 */
    val searchSite: String?
        get() = site

    fun setSearchSite(searchSite: String) {
        site = searchSite
    }

    companion object {
        private const val QUERY_SITE = "site"

        /**
         * The intent's data URI is read; an intent without one gives no parameters.
         */
        fun fromIntent(intent: Intent): RouteSearchSiteParameter {
            val uri = intent.data
            val queries = uri?.queryParameterNames?.associateWith { uri.getQueryParameter(it) ?: "" } ?: emptyMap()
            return RouteSearchSiteParameter(queries[QUERY_SITE], HashMap(queries))
        }
    }
}
