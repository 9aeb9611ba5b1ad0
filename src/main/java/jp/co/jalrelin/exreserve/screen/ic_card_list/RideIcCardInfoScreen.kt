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
     * The cast assumes this screen is only built from a ModifyReserveApiResponse; any other
     * response type throws ClassCastException here.
     */
    private val rideIcHistoryInfo = (page.response as ModifyReserveApiResponse).rideIcHistoryInfo

    /**
     * rideIcHistoryInfo or its warningMessage may be null, and the lookup is made either way.
     */
    val localizeMessage: LocalizeMessage = localizeMessageRepository.find(
        rideIcHistoryInfo?.warningMessage
    )

    /**
     * Only the ASCII space is removed; tabs and other whitespace stay in the string.
     */
    private fun removeSpaces(str: String): String {
        return str.replace(" ", "")
    }

    fun createRequestAction(icCardList: List<IcCard>): Action {
        val request = ModifyReserveApiRequest(
            "RSWP270Control", "RSWP270A110", "RSWP270AIDA202"
        )

        val extendedList = icCardList.toMutableList()
        // The request has exactly five card slots. 0..diff is inclusive, so diff + 1 empty cards
        // are added and the list reaches five. For example, 2 cards give diff 2 and add 3; 0 cards
        // add 5. With five or more cards nothing is added.
        val diff = 4 - icCardList.size
        if (diff >= 0) {
            for (i in 0..diff) {
                extendedList.add(IcCard.EmptyIcCard())
            }
        }

        // Only the first five entries are sent; any cards past the fifth are dropped from the
        // request.
        request.setCard1NewFlag(extendedList[0].newFlag)
        request.setCard1Number(extendedList[0].cardNumber)
        request.setCard1Name(extendedList[0].cardName)
        request.setCard2NewFlag(extendedList[1].newFlag)
        request.setCard2Number(extendedList[1].cardNumber)
        request.setCard2Name(extendedList[1].cardName)
        request.setCard3NewFlag(extendedList[2].newFlag)
        request.setCard3Number(extendedList[2].cardNumber)
        request.setCard3Name(extendedList[2].cardName)
        request.setCard4NewFlag(extendedList[3].newFlag)
        request.setCard4Number(extendedList[3].cardNumber)
        request.setCard4Name(extendedList[3].cardName)
        request.setCard5NewFlag(extendedList[4].newFlag)
        request.setCard5Number(extendedList[4].cardNumber)
        request.setCard5Name(extendedList[4].cardName)

        return Action(request)
    }

    val transportationCards: List<IcCard>
        get() {
            // The list is rebuilt on every read. It is empty when the history info or its list is
            // null, and null names or ids become "".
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
