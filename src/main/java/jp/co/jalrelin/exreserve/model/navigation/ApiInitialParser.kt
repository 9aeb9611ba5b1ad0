/*
 * Classifies an API request and response pair into a PageType and, for normal pages, can point the
 * response at a follow-up page. parse first calls resolvePageType, which checks in a fixed order:
 * missing response, "sorry" text, request-specific result codes, and then either the response's
 * page id (when there is no message id) or the message's error level from DatabaseManager. Only a
 * NORMAL result with both objects present leads parse to call resolveNextPageId. That call can
 * overwrite response.pageId in place. Every predicate compares fixed page and action id pairs,
 * result codes or message ids.
 */
package jp.co.jalrelin.exreserve.model.navigation

import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.ErrorLevel
import timber.log.Timber

class ApiInitialParser {

    /**
     * Returns the same response instance it was given, so a rewritten pageId is visible to every
     * holder of that object. A null response yields UNRECOVERABLE_ERROR paired with a null
     * response.
     */
    fun parse(request: ApiRequestBase?, response: ApiResponseBase?): ParsedPage {
        var type = resolvePageType(request, response)
        // For example, an isA103Route request with resultCode 0 gets pageId "RSWP270A103". With
        // resultCode 5 the empty string leaves the server's pageId unchanged.
        if (type == PageType.NORMAL && request != null && response != null) {
            val nextPageId = resolveNextPageId(request, response)
            if (nextPageId.isNotEmpty()) {
                response.pageId = nextPageId
            }
        }
        return ParsedPage(type, response)
    }

    private fun isLoginPageId(pageId: String?): Boolean {
        // Three fixed login page ids; null never counts as a login page.
        return pageId != null && (pageId == "RSWP100A201" || pageId == "RSWP100A203" || pageId == "RSWP100A211")
    }

    private fun isDummyPageId(pageId: String?): Boolean {
        // Any id ending in "A810" counts as a dummy page; null gives false.
        return pageId?.endsWith("A810") ?: false
    }

    private fun isNormalPageId(pageId: String?): Boolean {
        // A deny list: any non-null id outside these A806/A807 ids is normal, including login and
        // dummy ids. Those are only kept apart because resolvePageType tests them first.
        return pageId != null &&
                pageId != "RSWP200A806" && pageId != "RSWP230A806" && pageId != "RSWP240A806" && pageId != "RSWP250A806" && pageId != "RSWP350A806" && pageId != "RSWP380A806" &&
                pageId != "RSWP120A807" && pageId != "RSWP200A807" && pageId != "RSWP220A807" && pageId != "RSWP230A807" && pageId != "RSWP240A807" && pageId != "RSWP250A807"
    }

    private fun isLoginAgreementRequest(request: ApiRequestBase?): Boolean {
        return request != null &&
                (request.pageId == "RSWP100A211" && request.actionId == "RSWP100AIDA008")
    }

    /**
     * Same page as isMembershipPendingB but different actions. This pair is grouped with login
     * pages, so resultCode 2 here gives UN_AGREE_EXIC_ERROR rather than an un-agree membership
     * type.
     */
    private fun isMembershipPendingA(request: ApiRequestBase?): Boolean {
        return request != null &&
                ((request.pageId == "RSWP100A040" && request.actionId == "RSWP100AIDA041") ||
                        (request.pageId == "RSWP100A040" && request.actionId == "RSWP100AIDA042"))
    }

    private fun isMembershipPendingB(request: ApiRequestBase?): Boolean {
        return request != null &&
                ((request.pageId == "RSWP100A040" && request.actionId == "RSWP100AIDA043") ||
                        (request.pageId == "RSWP100A040" && request.actionId == "RSWP100AIDA044"))
    }

    private fun isUnagreeMembershipRequest(request: ApiRequestBase?): Boolean {
        return request != null &&
                ((request.pageId == "RSWP110A313" && request.actionId == "RSWP110AIDA311") ||
                        (request.pageId == "RSWP110A313" && request.actionId == "RSWP110AIDA313") ||
                        (request.pageId == "RSWP110A308" && request.actionId == "RSWP110AIDA309") ||
                        (request.pageId == "RSWP110A308" && request.actionId == "RSWP110AIDA312"))
    }

    private fun isSmartExLoginRetry(request: ApiRequestBase?): Boolean {
        return request != null && request.pageId == "RSWP100A201" && request.actionId == "RSWP100AIDA001"
    }

    /**
     * True only for one of three card registration page/action pairs answered with resultCode 30.
     */
    private fun isCardInvalidOnRegister(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return (("RSWP110A250" == request.pageId && "RSWP110AIDA250" == request.actionId) || ("RSWP110A212" == request.pageId && "RSWP110AIDA213" == request.actionId) || ("RSWP350A105" == request.pageId && "RSWP350AIDA013" == request.actionId))
                && response.resultCode != null
                && response.resultCode == 30
    }

    /**
     * Payment counterpart of the register check, keyed on resultCode 50 instead of 30.
     */
    private fun isCardInvalidOnPayment(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return (("RSWP110A211" == request.pageId && "RSWP110AIDA236" == request.actionId) || ("RSWP110A211" == request.pageId && "RSWP110AIDA246" == request.actionId) || ("RSWP350A104" == request.pageId && "RSWP350AIDA216" == request.actionId))
                && response.resultCode != null
                && response.resultCode == 50
    }

    /**
     * Used only when there is no request. Page and action ids are found by substring anywhere in
     * seqNo, so both parts of a pair must appear; a null seqNo gives false.
     */
    private fun isCardInputInvalidBySeqNo(response: ApiResponseBase): Boolean {
        val seqNo = response.seqNo ?: return false
        return ((seqNo.contains("RSWP110A211") && seqNo.contains("RSWP110AIDA233")) || (seqNo.contains("RSWP110A211") && seqNo.contains("RSWP110AIDA243")) || (seqNo.contains("RSWP110A902") && seqNo.contains("RSWP110AIDA235")) || (seqNo.contains("RSWP110A245") && seqNo.contains("RSWP110AIDA245")) || (seqNo.contains("RSWP350A104") && seqNo.contains("RSWP350AIDA213")) || (seqNo.contains("RSWP350A902") && seqNo.contains("RSWP350AIDA215")))
                && response.resultCode != null
                && response.resultCode == 50
    }

    /**
     * This check and the next two share request RSWP120A101/RSWP120AIDA001 and resultCode 50, and
     * differ only by messageId.
     */
    private fun isCreditCardExpired(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return ("RSWP120A101" == request.pageId && "RSWP120AIDA001" == request.actionId) && response.resultCode != null && response.resultCode == 50 && "WMUR0882E" == response.messageId
    }

    private fun isMaximumReservedCount(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return ("RSWP120A101" == request.pageId && "RSWP120AIDA001" == request.actionId) && response.resultCode != null && response.resultCode == 50 && "WMUR0714E" == response.messageId
    }

    private fun isCreditCardRomanNameUnregistered(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return ("RSWP120A101" == request.pageId && "RSWP120AIDA001" == request.actionId) && response.resultCode != null && response.resultCode == 50 && "WMUR0959E" == response.messageId
    }

    private fun isTrainSuspendedForSale(request: ApiRequestBase, response: ApiResponseBase): Boolean {
        return (("RSWP200A201" == request.pageId && "RSWP200AIDA106" == request.actionId) || ("RSWP240A301" == request.pageId && "RSWP240AIDA050" == request.actionId)) && response.resultCode != null && response.resultCode == 50 && "WMUR0998E" == response.messageId
    }

    /**
     * Order decides the result: a response matching several rules gets the type of the first rule
     * it meets.
     */
    private fun resolvePageType(request: ApiRequestBase?, response: ApiResponseBase?): PageType {
        if (response == null) {
            return PageType.UNRECOVERABLE_ERROR
        }

        // Case-insensitive prefix test, so "SORRY…" or "sorry…" both end classification before any
        // result code is looked at.
        response.sorry?.also {
            if (it.startsWith("Sorry", true)) {
                return PageType.SORRY_ERROR
            }
        }

        if (isSmartExLoginRetry(request) && response.resultCode == 6) {
            return PageType.RETRY_SMART_EX_LOGIN
        }

        // Else-if chain: a request matching this first group never reaches the later groups even
        // when its code is not 2. For example, page RSWP100A211 with action RSWP100AIDA008 and
        // code 4 falls through instead of becoming UN_AGREE_MEMBERSHIP.
        if (isLoginAgreementRequest(request) || isMembershipPendingB(request)) {
            if (response.resultCode == 2) {
                // Binary.isForeign chooses the foreign-member variant.
                return if (Binary.isForeign) PageType.UN_AGREE_FOREIGN_MEMBER else PageType.UN_AGREE_MEMBERSHIP
            }
        } else if (isLoginPageId(request?.pageId) || isMembershipPendingA(request)) {
            if (response.resultCode == 2) {
                return PageType.UN_AGREE_EXIC_ERROR
            }

            if (response.resultCode == 4) {
                return PageType.UN_AGREE_MEMBERSHIP
            }
        } else if (isUnagreeMembershipRequest(request)) {
            if (response.resultCode == 4) {
                return if (Binary.isForeign) PageType.UN_AGREE_FOREIGN_MEMBER else PageType.UN_AGREE_MEMBERSHIP
            }
        }

        val pageId = response.pageId
        val messageId = response.messageId

        // With no message id, the type comes purely from the response's page id. An id that is
        // missing or on the deny list is unrecoverable.
        if (messageId.isNullOrEmpty()) {
            return when {
                isLoginPageId(pageId) -> {
                    PageType.LOGIN
                }
                isDummyPageId(pageId) -> {
                    PageType.DUMMY
                }
                isNormalPageId(pageId) -> {
                    PageType.NORMAL
                }
                else -> {
                    PageType.UNRECOVERABLE_ERROR
                }
            }
        } else {
            // The specific RSWP120A101 and train-suspension messages are tested before the generic
            // database lookup, and only when a request is present.
            if (request != null) {
                if (isCreditCardExpired(request, response)) {
                    return PageType.CREDIT_CARD_EXPIRED
                }

                if (isMaximumReservedCount(request, response)) {
                    return PageType.MAXIMUM_RESERVED_COUNT
                }

                if (isCreditCardRomanNameUnregistered(request, response)) {
                    return PageType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED
                }

                if (isTrainSuspendedForSale(request, response)) {
                    return PageType.TRAINS_CURRENTLY_SUSPENDED_FOR_SALE
                }
            }
            // The message is looked up in the currently detected language; a missing messageId
            // gives a null definition.
            val messageDefine = response.messageId?.let {
                DatabaseManager.findMessage(LocalizeLanguageManager.detectLanguage().code, it, false)
            }

            // A null definition or any level other than the two listed falls to FAILED_ERROR.
            var pageType = when (messageDefine?.errorLevel) {
                ErrorLevel.LEVEL_UNDEFINED -> {
                    PageType.UNRECOVERABLE_ERROR
                }
                ErrorLevel.LEVEL_ALERT -> {
                    PageType.ALERT_ERROR
                }
                else -> PageType.FAILED_ERROR
            }

            // True means the card input was rejected. With a request, the payment pairs are tried
            // first and then the register pairs; without one, the seqNo substring check is the
            // only source.
            val validOnRequest = if (request != null) {
                isCardInvalidOnPayment(request, response) || isCardInvalidOnRegister(request, response)
            } else {
                isCardInputInvalidBySeqNo(response)
            }

            // Only ALERT_ERROR and FAILED_ERROR are refined, so UNRECOVERABLE_ERROR stays as it
            // is. For example, request RSWP110A211/RSWP110AIDA236 with code 50 and an alert-level
            // message becomes ALERT_CARD_INPUT_INVALID.
            if (validOnRequest) {
                if (pageType == PageType.ALERT_ERROR) {
                    pageType = PageType.ALERT_CARD_INPUT_INVALID
                } else if (pageType == PageType.FAILED_ERROR) {
                    pageType = PageType.FAILED_CARD_INPUT_INVALID
                }
            }

            return pageType
        }
    }

    // Picks the RSWP270 page to show next from the request kind and the result code; "" keeps the response's page.
    private fun resolveNextPageId(request: ApiRequestBase, response: ApiResponseBase): String {
        // Logs both page ids at debug level before routing.
        Timber.d("request.pageId: ${request.pageId}, response.pageId: ${response.pageId}")
        // The first matching route predicate wins, so a request matching several routes is handled
        // by the earliest branch.
        when {
            request.isA103Route() -> {
                when (response.resultCode) {
                    0 -> return "RSWP270A103"
                    1 -> return "RSWP270A101"
                    else -> return ""
                }
            }
            request.isA820A102Route() -> {
                when (response.resultCode) {
                    0 -> return "RSWP270A820"
                    1 -> return "RSWP270A101"
                    2 -> return "RSWP270A102"
                    else -> return ""
                }
            }
            // Unlike the routes above, resultCode 0 maps to nothing here and leaves the response
            // page unchanged.
            request.isA102A110Route() -> {
                when (response.resultCode) {
                    1 -> return "RSWP270A101"
                    2 -> return "RSWP270A102"
                    3 -> return "RSWP270A110"
                    else -> return ""
                }
            }
            request.isA104Route() -> {
                when (response.resultCode) {
                    0 -> return "RSWP270A104"
                    1 -> return "RSWP270A101"
                    else -> return ""
                }
            }
            request.isA110Route() -> {
                when (response.resultCode) {
                    3 -> return "RSWP270A110"
                    else -> return ""
                }
            }
            // Codes 1 and 2 both lead to RSWP270A101, and 3 and 4 both lead to RSWP270A110.
            request.isA820A110Route() -> {
                when (response.resultCode) {
                    0 -> return "RSWP270A820"
                    1 -> return "RSWP270A101"
                    2 -> return "RSWP270A101"
                    3 -> return "RSWP270A110"
                    4 -> return "RSWP270A110"
                    else -> return ""
                }
            }
            // Only codes 1 and 3 pick a page here; code 2 returns "" even though a similar route
            // maps it.
            request.isA101A110Route() -> {
                when (response.resultCode) {
                    1 -> return "RSWP270A101"
                    3 -> return "RSWP270A110"
                    else -> return ""
                }
            }
            else -> return ""
        }
    }
}
