/*
 * Backs the page where an IC card is chosen for each passenger and train. Construction reads
 * rideICSpecifiedInfo, or an empty one, turns each kosatsu entry into an IndividualTicket, and
 * resolves the message ids only when the list has entries. The view reads the tickets and their
 * cards, then calls createCheckInputAction with tickets whose chosen card is marked. The two
 * register actions fill the five card slots of one request through cardsAction. localize must run
 * for the ticket texts as well as the base screen.
 */
package jp.co.jalrelin.exreserve.screen.rideic

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideICSpecifiedInfo
import jp.co.jalrelin.exreserve.model.rideic.ICSpecifiedInfo
import jp.co.jalrelin.exreserve.model.rideic.IndividualTicket
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 登録IC乗車券指定画面 (RSWP270A101): the IC card to ride with, chosen per passenger and train.
 */
class RideICSpecifiedScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The blank RideICSpecifiedInfo lets every field below read nulls instead of throwing; the
     * cast still throws for a non-ModifyReserveApiResponse.
     */
    private val information: RideICSpecifiedInfo =
        (page.response as ModifyReserveApiResponse).rideICSpecifiedInfo ?: RideICSpecifiedInfo()

    /**
     * Built once and kept in the response's order; a missing list gives no tickets.
     */
    private val tickets: List<IndividualTicket> =
        information.kosatsuInfoList?.map { IndividualTicket.fromKosatsuInfo(it) } ?: emptyList()

    /**
     * A null or empty id list gives null with no lookup, so callers must handle a missing message.
     */
    private val localizeMessage: LocalizeMessage? =
        information.message?.takeIf { it.isNotEmpty() }?.let { localizeMessageRepository.getMessagesByIds(it) }

    /**
     * statusFlg 1, 2 and 3 select confirm, complete and error; any other value leaves all three
     * false.
     */
    val isConfirmScreen: Boolean = information.statusFlg == 1
    val isCompleteScreen: Boolean = information.statusFlg == 2
    val isErrorScreen: Boolean = information.statusFlg == 3

    /** The IC cards of the first ticket, as registration shows them */
    internal val infoList: List<ICSpecifiedInfo>
        get() = tickets.firstOrNull()?.icSpecifiedInfoItems ?: emptyList()

    /**
     * Returns the list built at construction; createCheckInputAction reads isSelected on the
     * tickets it is given, which may be these.
     */
    internal fun getIndividualTickets(): List<IndividualTicket> = tickets

    /**
     * Only enabledFlg 1 enables; any other value disables.
     */
    fun isEnabled(): Boolean = information.enabledFlg == 1

    fun getLocalizeMessage(): LocalizeMessage? = localizeMessage

    override fun localize(converter: LocalizeConverter) {
        // The base screen is localized first, then each ticket in place; ticket texts are
        // localized only through this loop.
        super.localize(converter)
        tickets.forEach { it.localize(converter) }
    }

    /**
     * 指定を確認する: the IDi chosen for each ticket, in ticket order ("" for none). The answer is the
     * one-time page, this page again or the confirm page (ApiRequestBase.isA820A102Route).
     */
    internal fun createCheckInputAction(tickets: List<IndividualTicket>): Action =
        Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_CHECK_INPUT[0], ApiRequestBase.RIDE_IC_CHECK_INPUT[1]).apply {
            // One entry per ticket, joined by commas: the IDi of the first selected card, or "" if
            // none is selected. Example: three tickets where only the second has a selected card
            // with IDi X give ",X,", so every position still matches its ticket.
            icCardList = tickets.joinToString(",") { ticket ->
                ticket.icSpecifiedInfoItems.firstOrNull { it.isSelected }?.iDiNumber ?: ""
            }
        })

    /**
     * 登録IC乗車券に加える: the card added first, then the cards already listed (5 slots).
     */
    internal fun createRegisterCardsAction(addInfo: ICSpecifiedInfo, items: List<ICSpecifiedInfo>): Action =
        cardsAction(listOf(addInfo to true) + items.map { it to false })

    /**
     * 登録IC乗車券を編集する: the recently used cards, then the edited ones (5 slots).
     */
    internal fun createRegisterCardsFromEditAction(recentItems: List<ICSpecifiedInfo>, updateItems: List<ICSpecifiedInfo>): Action =
        cardsAction(recentItems.map { it to false } + updateItems.map { it to true })

    /**
     * Slot n of the request takes list entry n: its historyName, its iDiNumber and a new flag of
     * "1" when the paired Boolean is true, else "0".
     */
    private fun cardsAction(cards: List<Pair<ICSpecifiedInfo, Boolean>>): Action {
        // Posted on the current page id, unlike the check action, which uses fixed ids.
        val request = ModifyReserveApiRequest(page?.pageId, ACTION_REGISTER_CARDS)
        // Padding with five nulls and taking five always yields five slots. Example: an added card
        // A plus listed cards B and C give A with flag "1", B and C with "0", then two slots sent
        // as "", "" and "0". Any card past the fifth is dropped.
        val slots = (cards + List(5) { null }).take(5)
        fun name(i: Int) = slots[i]?.first?.historyName ?: ""
        fun number(i: Int) = slots[i]?.first?.iDiNumber ?: ""
        fun newFlag(i: Int) = if (slots[i]?.second == true) "1" else "0"
        request.setCard1Name(name(0)); request.setCard1Number(number(0)); request.setCard1NewFlag(newFlag(0))
        request.setCard2Name(name(1)); request.setCard2Number(number(1)); request.setCard2NewFlag(newFlag(1))
        request.setCard3Name(name(2)); request.setCard3Number(number(2)); request.setCard3NewFlag(newFlag(2))
        request.setCard4Name(name(3)); request.setCard4Number(number(3)); request.setCard4NewFlag(newFlag(3))
        request.setCard5Name(name(4)); request.setCard5Number(number(4)); request.setCard5NewFlag(newFlag(4))
        return Action(request)
    }

    /**
     * Creates a new screen for each parsed page of this id.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideICSpecifiedScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_REGISTER_CARDS = "RSWP270AIDA106"
    }
}
