/*
 * Turns a reservation-change response into the data for a screen that lists transportation IC
 * cards, and builds the request that submits an edited card list. The response's ride IC history
 * info feeds both the warning message and the card list. createRequestAction works only from the
 * list the caller passes in.
 */
package jp.co.jalrelin.exreserve.screen.ic_card_list

import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideIcHistoryInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class RideIcCardInfoScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {
    /**
     * The cast throws ClassCastException if the page carries any other response type. The result
     * itself may be null, which the members below handle with safe calls.
     */
    private val rideIcHistoryInfo = (page.response as ModifyReserveApiResponse).rideIcHistoryInfo

    val localizeMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(
        rideIcHistoryInfo?.warningMessage
    )

    /**
     * Only the plain space character is removed; tabs and full-width spaces are kept.
     */
    private fun removeSpaces(str: String): String {
        return str.replace(" ", "")
    }

    fun createRequestAction(icCardList: List<IcCard>): Action {
        val request = ModifyReserveApiRequest(
            "RSWP270Control", "RSWP270A110", "RSWP270AIDA202"
        )

        val extendedList = icCardList.toMutableList()
        // Pads the list to exactly five entries because the loop runs diff + 1 times: 2 cards give
        // diff 2 and three empty cards, and 0 cards give five. With 5 or more cards diff is
        // negative, so nothing is added and entries past the fifth are never sent.
        val diff = 4 - icCardList.size
        if (diff >= 0) {
            for (i in 0..diff) {
                extendedList.add(IcCard.EmptyIcCard())
            }
        }

        // Slots 0 to 4 map to card fields 1 to 5 in list order, and empty padding cards fill the
        // unused slots.
        request.setCard1NewFlag(extendedList[0].getNewFlag())
        request.setCard1Number(extendedList[0].getCardNumber())
        request.setCard1Name(extendedList[0].getCardName())
        request.setCard2NewFlag(extendedList[1].getNewFlag())
        request.setCard2Number(extendedList[1].getCardNumber())
        request.setCard2Name(extendedList[1].getCardName())
        request.setCard3NewFlag(extendedList[2].getNewFlag())
        request.setCard3Number(extendedList[2].getCardNumber())
        request.setCard3Name(extendedList[2].getCardName())
        request.setCard4NewFlag(extendedList[3].getNewFlag())
        request.setCard4Number(extendedList[3].getCardNumber())
        request.setCard4Name(extendedList[3].getCardName())
        request.setCard5NewFlag(extendedList[4].getNewFlag())
        request.setCard5Number(extendedList[4].getCardNumber())
        request.setCard5Name(extendedList[4].getCardName())

        return Action(request)
    }

    val transportationCards: List<IcCard>
        get() {
            // Rebuilt on every read. A missing info block or history list gives an empty list. A
            // null name becomes an empty string, and the ID has its spaces stripped.
            val cardList = ArrayList<IcCard>()
            rideIcHistoryInfo?.rideIcHistoryList?.forEach {
                cardList.add(
                    IcCard.TransportationIcCard(
                        it.historyName ?: "",
                        removeSpaces(it.idi ?: "")
                    )
                )
            }
            return cardList
        }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) =
            RideIcCardInfoScreen(page, localizeMessageRepository)
    }
}
