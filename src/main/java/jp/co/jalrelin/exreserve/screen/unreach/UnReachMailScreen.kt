/*
 * Builds the main unreach mail screen from the MailUnknown block of either an AuthApiResponse or a
 * SignUpApiResponse. It reads the slot-indexed addresses, the phone number and credit company, two
 * localized messages, the button flags and the membership status. All state is set once in init.
 * Without a MailUnknown block every field keeps its default: an empty list, empty messages, false
 * flags and null fields. Three builders return fixed requests for the control, register-later and
 * recertification steps, and none of them read screen state.
 */
package jp.co.jalrelin.exreserve.screen.unreach

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MailUnknown
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import timber.log.Timber

/**
 * 不通メール画面
 */
class UnReachMailScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUnReachMailScreen(page, localizeMessageRepository) {

    // メールアドレス一覧
    val mailAddressList = mutableListOf<MailAddressInfo>()

    // 不通メールのメッセージ
    var mailUnknownMessage = ""
        private set

    // コントロールメッセージ
    var controlMessage = ""
        private set

    // 電話番号
    var telNo: String? = null
        private set

    // クレジットカード会社名
    var creditCompany: String? = null
        private set

    // 登録ボタンを表示するかどうかのフラグ
    var regBtnDispFlag = false
        private set

    // 「あとで登録」ボタンを表示するかどうかのフラグ
    var registerLaterBtnDispFlag = false
        private set

    // 再認証ボタンを表示するかどうかのフラグ
    var recertificationBtnDispFlag = false
        private set

    // コントロールフラグ
    var controlFlag = false
        private set

    var membershipStatus: MembershipStatusType? = null
        private set

    init {
        val response: ApiResponseBase? = page.response
        // Both response types carry the same MailUnknown shape, so the rest of init does not care
        // which one arrived.
        val unknown: MailUnknown? = when (response) {
            is AuthApiResponse -> response.getMailUnknown()
            is SignUpApiResponse -> response.mailUnknown
            else -> null
        }

        // All assignments below happen only when the block exists.
        unknown?.let { mail ->
            mail.comMail1?.let { com1 ->
                if (com1.isNotEmpty()) {
                    // A non-empty address with a null type throws NullPointerException here. Null
                    // and empty addresses are both skipped.
                    val info = createMailAddressInfo(1, com1, mail.comMailType1!!)
                    mailAddressList.add(info)
                }
            }

            mail.comMail2?.let { com2 ->
                if (com2.isNotEmpty()) {
                    val info = createMailAddressInfo(2, com2, mail.comMailType2!!)
                    mailAddressList.add(info)
                }
            }

            mail.comMail3?.let { com3 ->
                if (com3.isNotEmpty()) {
                    val info = createMailAddressInfo(3, com3, mail.comMailType3!!)
                    mailAddressList.add(info)
                }
            }

            telNo = mail.telNo
            creditCompany = mail.comCreditCompany
            // mailUnknownMsg1 holds a message id; the screen shows the text looked up through the
            // repository.
            mailUnknownMessage = localizeMessageRepository.getMessagesByIds(mail.mailUnknownMsg1).getText()
            // mailUnknownMsg3 serves twice: its looked-up text becomes controlMessage, and its raw
            // id decides controlFlag below.
            controlMessage = localizeMessageRepository.getMessagesByIds(mail.mailUnknownMsg3).getText()
            // This flag is true only for the exact string "1", while the next two flags go through
            // the toFlagBoolean extension.
            regBtnDispFlag = ("1" == mail.regBtnDispFlg)
            registerLaterBtnDispFlag = mail.registerLaterBtnDispFlg.toFlagBoolean()
            recertificationBtnDispFlag = mail.recertificationBtnDispFlg.toFlagBoolean()
            // This compares the raw id and not the localized text, so the flag does not depend on
            // the language setting.
            controlFlag = ("RSWP100P603.011" == mail.mailUnknownMsg3)
            // The nullable property takes whatever fromValue maps userStatus to.
            membershipStatus = MembershipStatusType.fromValue(mail.userStatus)

            // These logs print each looked-up text next to its source id, to trace which message
            // was chosen.
            Timber.d("* mailUnknownMessage:$mailUnknownMessage, ${mail.mailUnknownMsg1}")
            Timber.d("* controlMessage:$controlMessage, ${mail.mailUnknownMsg3}, $controlFlag")
        }
    }

    /**
     * This is the only builder with three request codes.
     */
    fun buildControlAction(): Action {
        return Action(
            AuthApiRequest("RSWP100Control", "RSWP100A603", "RSWP100AIDA821")
        )
    }

    /**
     * This fixed request is built on every call, with no screen state involved.
     */
    fun buildRegisterLaterAction(): Action {
        return Action(
            AuthApiRequest("RSWP100A603", "RSWP100AIDA820")
        )
    }

    /**
     * This builder shares its first code with the register-later action and differs only in the
     * second.
     */
    fun buildRecertificationAction(): Action {
        return Action(
            AuthApiRequest("RSWP100A603", "RSWP100AIDA607")
        )
    }

    /**
     * Creates this screen for pages parsed with either response type.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return UnReachMailScreen(page, localizeMessageRepository)
        }
    }
}
