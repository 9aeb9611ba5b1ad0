/*
 * Builds the completion screen from the customer mail data in an AuthApiResponse. Up to three
 * non-empty addresses become MailAddressInfo entries in slot order, typed and enabled through
 * createMailAddressInfo. The list is filled once in init and is not rebuilt later. buildNextAction
 * reads no screen state and returns the request for the following step.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 不通メール登録完了画面
 */
class UnReachMailCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUnReachMailScreen(page, localizeMessageRepository) {

    // メールアドレス一覧
    val mailAddressList = mutableListOf<MailAddressInfo>()

    // 電話番号
    private var telNo: String? = null

    init {
        val response: ApiResponseBase? = page.response
        // A null response, or any type other than AuthApiResponse, leaves mailAddressList empty.
        when (response) {
            is AuthApiResponse -> {
                // If the response has no customer mail, nothing is read and the list stays empty.
                response.getCustomerMail()?.let { mail ->
                    if (mail.comMail1.isNotEmpty()) {
                        // Each index stays tied to its field, so if only comMail2 is set, the list
                        // holds one entry with index 2.
                        val info = createMailAddressInfo(1, mail.comMail1, mail.comMailType1)
                        mailAddressList.add(info)
                    }

                    if (mail.comMail2.isNotEmpty()) {
                        val info = createMailAddressInfo(2, mail.comMail2, mail.comMailType2)
                        mailAddressList.add(info)
                    }

                    if (mail.comMail3.isNotEmpty()) {
                        val info = createMailAddressInfo(3, mail.comMail3, mail.comMailType3)
                        mailAddressList.add(info)
                    }

                    telNo = mail.comTelNo1
                }
            }
        }
    }

    /**
     * Uses only the fixed request codes, so it can be called at any time after construction.
     */
    fun buildNextAction(): Action {
        return Action(
            AuthApiRequest("RSWP100A602", "RSWP100AIDA114")
        )
    }

    /**
     * Registered per page so that a parsed page with this screen's response becomes a
     * UnReachMailCompleteScreen.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): UnReachMailCompleteScreen {
            return UnReachMailCompleteScreen(page, localizeMessageRepository)
        }
    }
}
