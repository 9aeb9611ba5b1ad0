/*
 * Builds a screen model from a parsed page by filling three private nullable strings from the
 * page's response, with the values taken depending on the response type. Any response type not
 * handled here leaves all three null instead of failing. The nested Parser hooks this class into
 * ScreenParser by constructing it from a page and message repository.
 */
package jp.co.jalrelin.exreserve.screen.creditcard

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class CreditCardAuthScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val authIdentifier: String?
    private val authSecret: String?
    private val authReturnUrl: String?

    init {
        // The three fields are val, so every branch must assign each of them exactly once. The
        // else branch sets them all to null so construction succeeds for any response type.
        when (page.response) {
            is SignUpApiResponse -> {
                val response = page.response as SignUpApiResponse
                authIdentifier = response.authIdentifier
                authSecret = response.authSecret
                authReturnUrl = response.authReturnUrl
            }
            is ModifyCustomerApiResponse -> {
                val response = page.response as ModifyCustomerApiResponse
                authIdentifier = response.getCustomerFirstName()
                authSecret = response.getCustomerLastName()
                authReturnUrl = response.getCustomerEmailConfirm()
            }
            else -> {
                authIdentifier = null
                authSecret = null
                authReturnUrl = null
            }
        }
    }

    /**
     * parse only forwards to the constructor, so it never rejects a page; an unrecognised response
     * simply yields null fields.
     */
    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): CreditCardAuthScreen = CreditCardAuthScreen(page, localizeMessageRepository)
    }
}
