/*
 * Completion screen that reads only the user ID from the sign-up response at construction.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員お客様情報登録（カード情報登録）完了画面
 *
 * @param page 画面情報
 */
class RegisterUserActivatedScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): RegisterUserActivatedScreen {
            return RegisterUserActivatedScreen(page, localizeMessageRepository)
        }
    }

    /** ユーザID */
    val userId: String

    init {
        val response = page.response as SignUpApiResponse
        // requireNotNull throws IllegalArgumentException with "Customer not found" when there is
        // no customer, so no instance exists without a userId; a page of another response type
        // fails earlier at the cast.
        userId = requireNotNull(response.customer) { "Customer not found" }.userId
    }
}
