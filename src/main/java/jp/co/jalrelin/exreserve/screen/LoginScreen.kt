/*
 * Wraps a parsed page as the login screen and keeps the customer's comUserId when the response is
 * an authentication response.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class LoginScreen(page: ParsedPage?) : Screen(page) {

    private var comUserId: String? = null

    init {
        val response = page?.response
        // For any other response type, comUserId stays null.
        if (response is AuthApiResponse) {
            comUserId = response.getCustomerIdInformation()?.comUserId
        }
    }

    /**
     * Nothing on this screen needs translating.
     */
    override fun localize(converter: LocalizeConverter) {
    }

    class Parser : ScreenParser() {

        /**
         * The repository is not used here.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): LoginScreen {
            return LoginScreen(page)
        }
    }
}
