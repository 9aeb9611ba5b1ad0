/*
 * Builds the pre-order list from a pre-order modification API response and creates the action that
 * asks to modify one pre-order. The list is computed once, at construction, from page.response.
 * Dates are resolved with DateUtil, stations with StationCode, and the product name through the
 * database manager in the detected language. createModifyAction takes a receipt number, such as
 * one from a listed PreOrder, and wraps it in a ModifyPreOrderApiRequest.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.retrofit.code.PreOrderType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyPreOrderApiResponse
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

class PreOrderListScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    databaseManager: DatabaseManager = DatabaseManagerImpl(),
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository,
        ): Screen {
            // Only the page and the repository are passed, so screens built by this parser always
            // use the default DatabaseManagerImpl.
            return PreOrderListScreen(page, localizeMessageRepository)
        }
    }

    val preOrders: List<PreOrder> = run {
        // The cast throws ClassCastException if the page holds any other response type, and a null
        // yakanZizen throws IllegalArgumentException, so construction fails instead of yielding an
        // empty list.
        val apiResponse = page.response as ModifyPreOrderApiResponse
        val yakanZizen = apiResponse.yakanZizen
            ?: throw IllegalArgumentException("yakanZizen is null")
        // A null reservedInfoList gives an empty list. Otherwise only the first comReservedNoS
        // entries are read by index, so that count must not exceed the list size, and any entries
        // past it are ignored. The product name is null when findProduct finds nothing for the
        // detected language code and ticketCd.
        yakanZizen.reservedInfoList?.let { reservedInfoList ->
            (0 until yakanZizen.comReservedNoS).map { reservedInfoList[it] }.map { reservedInfo ->
                PreOrder(
                    reservedInfo.receiptNoS,
                    PreOrderType.fromValue(reservedInfo.advanceRegistrationFlg),
                    reservedInfo.roundTripFlgS.toFlagBoolean(),
                    DateUtil.parseDate(reservedInfo.offeringDateS),
                    DateUtil.parseDate(reservedInfo.goDateS),
                    StationCode.fromCode(reservedInfo.goDepSt1S),
                    StationCode.fromCode(
                        if (reservedInfo.goNumberOfTrain == 3) {
                            reservedInfo.goArvSt3S
                        } else if (reservedInfo.goNumberOfTrain == 2) {
                            reservedInfo.goArvSt2S
                        } else {
                            // Any goNumberOfTrain other than 2 or 3, such as 1 or 0, uses the
                            // first arrival field.
                            reservedInfo.goArvSt1S
                        }
                    ),
                    databaseManager.findProduct(
                        LocalizeLanguageManager.detectLanguage().code, reservedInfo.ticketCd
                    )?.name
                )
            }.toList()
        } ?: ArrayList()
    }

    fun createModifyAction(receiptNumber: String): Action {
        return Action(ModifyPreOrderApiRequest(
            "RSWP260A101",
            "RSWP260AIDA002",
        ).apply {
            // The receipt number is the only value that changes per call, because the two
            // identifiers passed above are the same for every modify request.
            setY401Value(receiptNumber)
        })
    }

    override fun isLoginRequired(): Boolean = true
}
