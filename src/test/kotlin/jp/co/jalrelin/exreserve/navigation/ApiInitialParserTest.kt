/*
 * Checks how ApiInitialParser turns a request and an AuthApiResponse into a PageType. Each case
 * parses with a new parser, so no state carries from one assertion to the next. The cases cover a
 * null response, page ids with no message, the result codes that answer a login request, and the
 * messages of a refused new reservation.
 */
package jp.co.jalrelin.exreserve.navigation

import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.navigation.ApiInitialParser
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The page-type rules every answer passes through (ApiInitialParser), where no job's test reaches
 * them: pages outside the flow, the dummy page, the EX-IC terms at login, the card's roman name.
 */
class ApiInitialParserTest {

    /**
     * Only page id, result code and message id are set on the response, and every other field
     * keeps its default. The request defaults to null, so a case gets request context only when it
     * passes one.
     */
    private fun type(pageId: String?, resultCode: Int? = null, messageId: String? = null,
                     request: AuthApiRequest? = null): PageType =
        ApiInitialParser().parse(request, AuthApiResponse().also {
            it.pageId = pageId
            it.resultCode = resultCode
            it.messageId = messageId
        }).pageType

    @Test
    fun pagesWithoutAMessageAreToldApartByTheirId() {
        // A null request and a null response give UNRECOVERABLE_ERROR rather than throwing.
        assertEquals(PageType.UNRECOVERABLE_ERROR, ApiInitialParser().parse(null, null).pageType)
        assertEquals(PageType.LOGIN, type("RSWP100A211"))
        assertEquals(PageType.DUMMY, type("RSWP230A810"))
        assertEquals(PageType.UNRECOVERABLE_ERROR, type("RSWP230A806"))
        assertEquals(PageType.UNRECOVERABLE_ERROR, type("RSWP120A807"))
        assertEquals(PageType.NORMAL, type("RSWP120A101"))
    }

    @Test
    fun theResultCodeOfALoginAsksForTheTermsItNames() {
        val login = AuthApiRequest("RSWP100Control", "RSWP100A203", "RSWP100AIDA001")
        assertEquals(PageType.UN_AGREE_EXIC_ERROR, type("RSWP100A211", 2, request = login))
        assertEquals(PageType.UN_AGREE_MEMBERSHIP, type("RSWP100A211", 4, request = login))
        // the agreement itself answered with code 4 is a page like any other
        val agreement = AuthApiRequest("RSWP100Control", "RSWP100A211", "RSWP100AIDA008")
        assertEquals(PageType.NORMAL, type("RSWP120A101", 4, request = agreement))
    }

    @Test
    fun aRefusedNewReservationIsToldApartByItsMessage() {
        val newReservation = AuthApiRequest("RSWP120Control", "RSWP120A101", "RSWP120AIDA001")
        // Result code 50 with message WMUR0959E after the new-reservation request gives
        // CREDIT_CARD_ROMAN_NAME_UNREGISTERED.
        assertEquals(PageType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED, type("RSWP120A101", 50, "WMUR0959E", newReservation))
        // This response has sorry set, with the same code 50 but another message id, and the
        // parser gives SORRY_ERROR for it.
        val sorry = AuthApiResponse().also { it.sorry = "SORRY"; it.resultCode = 50; it.messageId = "WMUR0882E" }
        assertEquals(PageType.SORRY_ERROR, ApiInitialParser().parse(newReservation, sorry).pageType)
    }
}
