/*
 * Checks whether a Uri uses https and its scheme plus authority equal one of a fixed list of
 * trusted origins, optionally narrowed to a single Service.
 */
package jp.co.jalrelin.exreserve.model

import android.net.Uri
import jp.co.jalrelin.exreserve.model.config.Service

/**
 * @brief 信頼されたドメインリスト.
 *
 */
object AppLinkTrustHosts {
    data class Host(val schemeAndHost: String, val serviceType: Service)

    private val trustedHosts: List<Host>
        get() = listOf(
            Host("https://service1.reserve.example", Service.EXPRESS),
            Host("https://service2.reserve.example", Service.SMART_EX)
        )

    /**
     * @brief 特定の信頼されたドメインリストに存在するuriか判定する.
     * 
     * @return [Boolean] 信頼されたドメインリストに存在するuriの場合はtrue、そうでない場合はfalse.
     */
    fun isTrustedUri(uri: Uri, service: Service? = null): Boolean {
        if (uri.scheme != "https") {
            return false
        }

        val host = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .toString()

        return trustedHosts
            .filter {
                // A null service accepts every listed host; otherwise only hosts tagged with that
                // service count.
                service == null || it.serviceType == service
            }
            .map { it.schemeAndHost }
            .contains(host)
    }
}
