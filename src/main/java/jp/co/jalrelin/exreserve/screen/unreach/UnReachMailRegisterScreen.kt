/*
 * Reads the unreach mail data from an AuthApiResponse into slot-indexed addresses and the credit
 * company, then builds the registration request from them. buildRegisterAction first blanks all
 * three request slots, then writes the addresses loaded here, then writes the caller's changed
 * entries. Later writes win per slot index. The request codes depend on the member's credential
 * type.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 不通メール登録画面
 */
class UnReachMailRegisterScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUnReachMailScreen(page, localizeMessageRepository) {

    // メールアドレス一覧
    val mailAddressList = mutableListOf<MailAddressInfo>()
    // 電話番号
    private var telNo: String? = null
    // クレジット会社
    var creditCompany: String? = null
        /**
         * Set only in init from the response; callers can read it but not change it.
         */
        private set

    init {
        val response: ApiResponseBase? = page.response
        when (response) {
            is AuthApiResponse -> {
                // With no mail-unknown block the list stays empty and creditCompany stays null.
                response.getMailUnknown()?.let { mail ->
                    val com1 = mail.comMail1

                    if (!com1.isNullOrEmpty()) {
                        // When an address is non-empty its type is expected to be present; a null
                        // type throws NullPointerException here. An empty type still yields NONE
                        // and enabled.
                        val info = createMailAddressInfo(1, com1, mail.comMailType1!!)
                        mailAddressList.add(info)
                    }

                    val com2 = mail.comMail2

                    if (!com2.isNullOrEmpty()) {
                        val info = createMailAddressInfo(2, com2, mail.comMailType2!!)
                        mailAddressList.add(info)
                    }

                    val com3 = mail.comMail3

                    if (!com3.isNullOrEmpty()) {
                        val info = createMailAddressInfo(3, com3, mail.comMailType3!!)
                        mailAddressList.add(info)
                    }

                    telNo = mail.telNo
                    creditCompany = mail.comCreditCompany
                }
            }
        }
    }

    /**
     * Copies each entry into the request field for its index. Type SIMPLE is sent as "1" and any
     * other type as "0". Entries with a null or empty address, or a null type, are skipped, so
     * they leave whatever that slot already holds.
     */
    private fun applyMailAddresses(request: AuthApiRequest, list: List<MailAddressInfo>) {
        val infoList = list.filter { !it.address.isNullOrEmpty() && (it.mailType != null) }

        for (info in infoList) {
            // Indexes other than 1, 2 and 3 match no branch and are ignored.
            when (info.index) {
                1 -> {
                    request.comMail1 = info.address
                    request.comMailType1 = if (MailType.SIMPLE == info.mailType) "1" else "0"
                }
                2 -> {
                    request.comMail2 = info.address
                    request.comMailType2 = if (MailType.SIMPLE == info.mailType) "1" else "0"
                }
                3 -> {
                    request.comMail3 = info.address
                    request.comMailType3 = if (MailType.SIMPLE == info.mailType) "1" else "0"
                }
            }
        }
    }

    /**
     * Build a fresh request per call; screen state is only read, never changed.
     */
    fun buildRegisterAction(type: CredentialType, changedInfoList: List<MailAddressInfo>): Action {
        // Smart EX members get their own request codes; every other credential type shares one
        // pair.
        val request = when (type) {
            // スマートEXメンバー
            CredentialType.SMART_EX -> {
                AuthApiRequest("RSWP100A604", "RSWP100AIDA606")
            }

            // その他メンバー
            else -> {
                AuthApiRequest("RSWP100A601", "RSWP100AIDA601")
            }
        }

        // Slots that neither list touches are sent as an empty address with type "0".
        request.comMail1 = ""
        request.comMailType1 = "0"
        request.comMail2 = ""
        request.comMailType2 = "0"
        request.comMail3 = ""
        request.comMailType3 = "0"

        // Order matters: the changed list is applied second, so it overrides loaded entries. For
        // example, if the loaded slot 2 is "a" with SIMPLE and the changed slot 2 is "b" with
        // NONE, the request sends comMail2 "b" with type "0". A changed entry with an empty
        // address is filtered out, so "a" would stay.
        applyMailAddresses(request, mailAddressList)
        applyMailAddresses(request, changedInfoList)

        return Action(request)
    }

    /**
     * Creates the register screen from the parsed page.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return UnReachMailRegisterScreen(page, localizeMessageRepository)
        }
    }
}
