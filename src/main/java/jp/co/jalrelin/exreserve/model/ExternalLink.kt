/*
 * Picks the external web addresses the app opens, chosen by build type, display language and
 * credential type. Each nested object holds one lookup, and no object keeps state, so the calls
 * can be made in any order.
 */
package jp.co.jalrelin.exreserve.model

import java.util.Locale

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType

object ExternalLink {

    fun privacyPolicyUrl(): String {
        // Every build other than FOREIGN_ANDROID gets the first page, and only a FOREIGN_ANDROID
        // build gets the English policy page.
        return if (Binary.currentBinary() != Binary.FOREIGN_ANDROID) {
            "http://operator.example/privacy/index.html"
        } else {
            "https://reservation.example/en/policy/"
        }
    }

    object FunctionList {
        fun getUrl(locale: Locale, credentialType: CredentialType): String {
            // Only the language code is compared, so any Japanese locale gets the Japanese pages
            // whatever its country; every other language falls through to the English page.
            return if (locale.language == Locale.JAPANESE.language) {
                // For Japanese, SMART_EX has its own page and every other credential type shares
                // the second one.
                when (credentialType) {
                    CredentialType.SMART_EX -> "https://reservation.example/top.php"
                    else -> "https://membership.example/sph/"
                }
            } else {
                "https://reservation.example/en/"
            }
        }
    }

    object TrafficInfoCentralAndWest {
        fun getUrl(locale: Locale): String {
            return if (locale.language == Locale.JAPANESE.language) {
                "https://traininfo.operator.example/shinkansen/sp/ja/index.html"
            } else {
                "https://traininfo.operator.example/shinkansen/sp/en/index.html"
            }
        }
    }

    object TrafficInfoKyushu {
        fun getUrl(locale: Locale): String {
            return if (locale.language == Locale.JAPANESE.language) {
                "https://www.jrkyushu.co.jp/trains/info/"
            } else {
                "https://www.jrkyushu.co.jp/english/"
            }
        }
    }
}
