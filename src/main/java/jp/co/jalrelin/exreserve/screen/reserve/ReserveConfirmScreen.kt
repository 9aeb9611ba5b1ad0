/*
 * Builds the display state of a reservation confirmation screen from the NewReserveApiResponse
 * held by a parsed page, and builds the actions sent when the user confirms. All parsing happens
 * once in the init block, which reads totalInformation and fills two-slot lists indexed by
 * RoundTrip.code with per-direction contents, transit legs and credit cards. It then derives
 * whole-reservation values: points, prices, cancel fee, 3-D Secure and the agreement messages. The
 * build*Action methods read those values together with isModifyReserve and isSpecifiedScreen to
 * choose the request type, its identifiers, the security code and the agreement flag. localize
 * walks the same lists after construction.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.extension.formatCardNumber
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.Ticket
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReservePoint
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InquireTransactionResult
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * Confirmation screen for both new and modified reservations; every field is fixed when
 * construction ends except the per-direction list slots, which the init block fills.
 */
class ReserveConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    databaseManager: DatabaseManager = DatabaseManagerImpl()
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * Kept as a property because the constructor parameter is not one, and buildTrainListResult
     * needs the repository outside init.
     */
    private val messageRepository: LocalizeMessageRepository = localizeMessageRepository

    /**
     * One slot per direction. A slot stays null when the response has no reserved info matching
     * that direction.
     */
    val contentsInfos: MutableList<ReserveContentsInfo?> = mutableListOf(null, null)

    val transitDetails: MutableList<List<ReserveTransitDetail>?> = mutableListOf(null, null)

    /**
     * Filled only for a modified reservation, and only for directions whose price entry has its
     * credit display flag set.
     */
    val oldCreditCards: MutableList<CreditCard?> = mutableListOf(null, null)
    val newCreditCards: MutableList<CreditCard?> = mutableListOf(null, null)

    /**
     * Set inside the per-direction loop, which must run before newPrice and oldPrice are computed,
     * because both depend on it.
     */
    var hasModification = false
        private set

    /**
     * Totals for the whole reservation, separate from the per-direction ReservePoint stored in
     * each contents info.
     */
    val reservePoint:  ReservePoint
    val newPrice:  Price?
    val oldPrice:  Price?
    val hasCancelFee:  Boolean
    val cancelFee:  Int
    val is3dSecure:  Boolean
    val attentionAgreementMessage:  LocalizeMessage
    val hasAttentionAgreement:  Boolean
    val orderInfoMessage:  LocalizeMessage
    val hasOrderInfo:  Boolean
    val hasAnyMessage:  Boolean
    val showBackEquipSelect:  Boolean
    val searchResults: List<TrainListResult>?

    init {
        // A response of another type makes the cast throw, and a missing totalInformation throws
        // IllegalArgumentException, so construction fails rather than producing a half-filled
        // screen.
        val response = page.response as NewReserveApiResponse
        val totalInfo = response.totalInformation ?: throw IllegalArgumentException("totalInformation is null")

        with (totalInfo) {
            val completeInfo = reservedCompleteInfoList
            val isTravel = travelFlg.toFlagBoolean()
            // For each direction, the first reserved info with a matching flag is used: outward
            // accepts flag 1 or 2 and return accepts only 3. With no match, that direction is
            // skipped.
            RoundTrip.entries.forEach { roundTrip ->
                reservedInfoList?.firstOrNull { info ->
                    info.let { flag ->
                        when (roundTrip) {
                            RoundTrip.OUTWARD -> flag.reservedInfoFlg == 1 || flag.reservedInfoFlg == 2
                            RoundTrip.RETURN -> flag.reservedInfoFlg == 3
                        }
                    }
                }?.let { reservedInfo ->

                    if (reservedInfo.reservedInfoFlg == 2 || reservedInfo.reservedInfoFlg == 3) {
                        // Flag 2 on the outward entry or flag 3 on the return entry marks the
                        // reservation as containing a modification.
                        hasModification = true
                    }

                    // The price entry is matched by wayType, 1 for outward and 2 for return. The
                    // !! throws if no such entry exists.
                    val priceList = priceNewList?.priceList?.firstOrNull { price ->
                        price.wayType == when (roundTrip) {
                            RoundTrip.OUTWARD -> 1
                            RoundTrip.RETURN -> 2
                        }
                    }!!

                    val depDate = priceList.depDate

                    val ticketType = when (roundTrip) {
                        // The IC flag is read per direction; a null completeInfo passes null to
                        // fromCode.
                        RoundTrip.OUTWARD -> TicketType.fromCode(completeInfo?._1stIcFlg)
                        RoundTrip.RETURN -> TicketType.fromCode(completeInfo?._2ndIcFlg)
                    }

                    val number = BusinessNumber.create(
                        reservedInfo.businessTripNoDisplayFlg.toFlagBoolean(),
                        reservedInfo.businessTripNo.orEmpty()
                    )

                    val ticketCd = reservedInfo.ticketCd
                    // The product is looked up by the detected language code and the ticket code,
                    // and productName is null when no product is found.
                    val productName = databaseManager.findProduct(LocalizeLanguageManager.detectLanguage().code, ticketCd)?.code

                    val isValid = StringUtil.isTicketFlagSet(ticketCd)

                    // The legs are stored per direction and also drive the endpoints below, which
                    // read transits[0], so an empty leg list throws IndexOutOfBoundsException.
                    val transits = this@ReserveConfirmScreen.buildTransitDetails(messageRepository, reservedInfo, true)

                    transitDetails[roundTrip.code] = transits
                    // isRoundTrip is true when the first leg has neither an arrival nor a
                    // departure time.
                    val arrivalTime: Time?
                    val departureTime: Time?
                    val departureStation: StationCode?
                    val arrivalStation: StationCode?
                    val isRoundTrip = transits[0].arrivalTime == null && transits[0].departureTime == null

                    // Without times on the first leg, the stations come from the reserved info codes
                    if (isRoundTrip) {
                        departureStation = StationCode.fromCode(reservedInfo.go1stDepStCode)
                        // trainNum 1 or 2 selects the first or second arrival code, and any other
                        // value, including 3 or null, falls through to the third. For example,
                        // trainNum 2 takes go2ndArvStCode.
                        arrivalStation = when (reservedInfo.trainNum) {
                                                            1 -> StationCode.fromCode(reservedInfo.go1stArvStCode)
                                                            2 -> StationCode.fromCode(reservedInfo.go2ndArvStCode)
                                                            else -> StationCode.fromCode(reservedInfo.go3rdArvStCode)
                                                        }
                        departureTime = null
                        arrivalTime = null
                    } else {
                        // Otherwise the trip runs from the first leg's departure to the last leg's
                        // arrival. With two legs, the departure comes from transits[0] and the
                        // arrival from transits[1].
                        departureStation = transits[0].departureStation
                        departureTime = transits[0].departureTime
                        arrivalStation = transits[transits.size - 1].arrivalStation
                        arrivalTime = transits[transits.size - 1].arrivalTime
                    }

                    val reserveDetail = ReserveDetail(
                        0,
                        date = DateUtil.parseDate(depDate),
                        ticket = Ticket(ticketType),
                        departureStation = departureStation,
                        arrivalStation =  arrivalStation,
                        productName = productName,
                        isValidProduct = isValid,
                        departureTime = departureTime,
                        arrivalTime = arrivalTime,
                        passenger = Passenger(priceList.adultNum, priceList.childNum),
                        businessNumber = number,
                        isRoundTrip = isRoundTrip,
                        hasReserved = isTravel,
                        seatDecisionDate = reservedInfo.seatDecisionDate
                    )

                    // The same wayPoint value serves as the flag, through toFlagBoolean, and as
                    // the point count, so usingPoint is either wayPoint or 0.
                    val isUsedPoint = priceList.wayPoint.toFlagBoolean()
                    val usingPoint = if (isUsedPoint) priceList.wayPoint ?: 0 else 0
                    // This card goes into the contents info for new and modified reservations
                    // alike; the separate old and new lists are filled only below.
                    val credit = if (priceList.creditCompanyDisplayFlg.toFlagBoolean()) CreditCard(priceList.creditCompany, priceList.creditNo.formatCardNumber()) else null

                    val revertPoint: Int
                    val hasRevertedPoint: Boolean
                    // A modification needs the old price entry for the same direction; the !!
                    // throws when it is missing. Reverted points come from the old entry's
                    // wayPoint, read the same way as usingPoint.
                    if (isModifyReserve()) {
                        val oldPriceList = priceOldList?.priceList?.firstOrNull { price ->
                            price.wayType == when (roundTrip) {
                                RoundTrip.OUTWARD -> 1
                                RoundTrip.RETURN -> 2
                            }
                        }!!
                        if (oldPriceList.wayPoint.toFlagBoolean()) {
                            revertPoint = oldPriceList.wayPoint!!
                            hasRevertedPoint = true
                        } else {
                            revertPoint = 0
                            hasRevertedPoint = false
                        }

                        if (oldPriceList.creditCompanyDisplayFlg.toFlagBoolean()) {
                            oldCreditCards[roundTrip.code] = CreditCard(oldPriceList.creditCompany, oldPriceList.creditNo.formatCardNumber())
                        }
                        if (priceList.creditCompanyDisplayFlg.toFlagBoolean()) {
                            newCreditCards[roundTrip.code] = CreditCard(priceList.creditCompany, priceList.creditNo.formatCardNumber())
                        }
                    } else {
                        revertPoint = 0
                        hasRevertedPoint = false
                    }

                    // Looked up again as a nullable value so that Subtotal.fromPriceLists receives
                    // null instead of failing when there is no old entry outside a modification.
                    val oldPriceList = priceOldList?.priceList?.firstOrNull { price -> price.wayType == when (roundTrip) {
                        RoundTrip.OUTWARD -> 1
                        RoundTrip.RETURN -> 2
                    } }
                    val subtotal = Subtotal.fromPriceLists(isModifyReserve(), priceList, oldPriceList)

                    val reservePoint = ReservePoint(usingPoint, revertPoint, isUsedPoint, hasRevertedPoint)

                    val contentsInfo = ReserveContentsInfo(
                        depDate,
                        transits,
                        reserveDetail,
                        subtotal,
                        reservePoint,
                        credit
                    )

                    contentsInfos[roundTrip.code] = contentsInfo
                }
            }

            // Totals follow the same flag-and-value pattern as the per-direction points, with
            // subsPoint for used points and the old list's totalPoint for reverted ones.
            val isUsedPoint = subsPoint.toFlagBoolean()
            val usingPoint = if (isUsedPoint) subsPoint else 0

            val hasReverted = priceOldList?.totalPoint.toFlagBoolean()
            val revertPoint = if (hasReverted) priceOldList?.totalPoint else 0

            // The !! throws NullPointerException if either chosen value is null.
            reservePoint = ReservePoint(usingPoint!!, revertPoint!!, isUsedPoint, hasReverted)

            // A new price is shown only for a modification with all three new totals present. A
            // plain new reservation, where only flag 1 matched, gets null even when fares exist.
            newPrice = if (hasModification && priceNewList?.totalFare != null &&
                priceNewList.totalAdultFare != null && priceNewList.totalChildFare != null) {
                Price(priceNewList.totalFare!!,  priceNewList.totalAdultFare!!,  priceNewList.totalChildFare!!)
            } else {
                null
            }

            // The old price additionally requires isModifyReserve and all three old totals.
            oldPrice = if (hasModification && isModifyReserve() && priceOldList?.totalFare != null &&
                priceOldList.totalAdultFare != null && priceOldList.totalChildFare != null) {
                Price(priceOldList.totalFare!!,  priceOldList.totalAdultFare!!,  priceOldList.totalChildFare!!)
            } else {
                null
            }

            hasCancelFee = cancelFee.toFlagBoolean()

            // Inside with(totalInfo) the bare name cancelFee resolves to the response field, so
            // the screen's property needs the this@ qualifier. The same applies to the message
            // fields below.
            this@ReserveConfirmScreen.cancelFee = if (hasCancelFee) cancelFee!! else 0

            is3dSecure = _3dsecureFlg.toFlagBoolean()

            // The raw value holds message ids, which the repository resolves to a LocalizeMessage.
            this@ReserveConfirmScreen.attentionAgreementMessage = messageRepository.getMessagesByIds(attentionAgreementMessage)

            // The check uses the raw ids from the response, not the resolved message.
            val hasAttention = attentionAgreementMessage != null && attentionAgreementMessage.isNotEmpty()
            this@ReserveConfirmScreen.hasAttentionAgreement = hasAttention

            this@ReserveConfirmScreen.orderInfoMessage = messageRepository.getMessagesByIds(orderInfoMessage)

            hasOrderInfo = orderInfoMessage.isNotEmpty()

            hasAnyMessage = hasAttention || hasOrderInfo

            // isSpecifiedScreen is already usable here because it reads only the page inherited
            // from the base class.
            showBackEquipSelect = !isSpecifiedScreen() && backEquipselectDisplayFlg.toFlagBoolean()
        }

        // searchResults is null when the response carries no transaction result.
        val result = (page.response as NewReserveApiResponse).inquireTransactionResult

        searchResults = result?.let { it -> toTrainListResults(it) }
    }

    /**
     * Maps one search entry to a result row. isComplete takes the discount flag, the action
     * carries no request, and transfer and round-trip are fixed to false.
     */
    private fun buildTrainListResult(search: InquireTransactionResult.SearchList, index: Int): TrainListResult {
        val hasDiscount = search.discountFlg.toFlagBoolean()
        val trains = buildTrains(search)
        val message = messageRepository.getMessagesByIds(search.transferGuideMessage)

        return TrainListResult(
            trainList = trains,
            isComplete = hasDiscount,
            action = Action(null),
            hasTransfer = false,
            transferGuideMessage = message.getText(),
            isRoundTrip = false
        )
    }

    /**
     * A null searchList gives an empty list, not null.
     */
    private fun toTrainListResults(result: InquireTransactionResult): List<TrainListResult> {
        return (result.searchList ?: emptyList()).mapIndexed { index, search -> buildTrainListResult(search, index) }
    }

    // True on the pages reached through the alternative authentication flow
    fun isSpecifiedScreen(): Boolean {
        // Compares against the same page ids that the alternative actions below send, so those
        // actions and this check stay in step.
        return page?.pageId == "RSWP200A111" || page?.pageId == "RSWP240A212"
    }

    /**
     * The base content is localized first, then each filled direction (null slots are skipped),
     * then the search rows.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        contentsInfos.forEach { it?.localize(converter) }
        searchResults?.forEach { result -> result.localize(converter) }
    }

    /**
     * Chooses one of four fixed requests by two tests: modification or new reservation, then
     * specified screen or not.
     */
    fun buildConfirmAction(): Action {
        return if (isModifyReserve()) {
            if (isSpecifiedScreen()) {
               Action(ModifyReserveApiRequest(
                   "RSWP240A212",
                   "RSWP240AIDA075"
               ))
            } else {
               Action(ModifyReserveApiRequest(
                   "RSWP240A206",
                   "RSWP240AIDA033"
               ))
            }
        } else {
            if (isSpecifiedScreen()) {
                Action(
                    NewReserveApiRequest(
                        "RSWP200A111",
                        "RSWP200AIDA055",
                    )
                )
            } else {
                Action(
                    NewReserveApiRequest(
                        "RSWP200A105",
                        "RSWP200AIDA019",
                    )
                )
            }
        }
    }

    /**
     * The security code is sent only when 3-D Secure applies, otherwise an empty string. The
     * modification path derives the agreement flag from hasAnyMessage alone and ignores the
     * agreementFlag argument. The new-reservation path uses the argument when it is non-null, and
     * otherwise "1" if any message exists.
     */
    fun buildSecurityCodeAction(credentialType: CredentialType, securityCode: String, agreementFlag: String?): Action {
        return if (isModifyReserve()) {
            val req = when (credentialType) {
                // SMART_EX selects its own identifier, and every other credential type shares the
                // second one.
                CredentialType.SMART_EX ->  ModifyReserveApiRequest(
                    "RSWP240A206",
                    "RSWP240AIDA031"
                )
                else ->  ModifyReserveApiRequest(
                    "RSWP240A206",
                    "RSWP240AIDA030"
                )
            }
            req.securityCode = if (is3dSecure) {
                securityCode
            } else  {
                ""
            }
            req.agreementFlag = if (hasAnyMessage) {
                "1"
            } else {
                "0"
            }
            Action(req)
        } else {
            val req = when (credentialType) {
                CredentialType.SMART_EX -> NewReserveApiRequest(
                    "RSWP200A105",
                    "RSWP200AIDA017"
                )
                else -> NewReserveApiRequest(
                    "RSWP200A105",
                    "RSWP200AIDA016"
                )
            }

            req.securityCode = if (is3dSecure) {
                securityCode
            } else  {
                ""
            }
            req.agreementFlag = if (agreementFlag != null) {
                agreementFlag
            } else {
                if (hasAnyMessage) {
                    "1"
                } else {
                    "0"
                }
            }
            Action(req)
        }
    }

    /**
     * Same shape as buildSecurityCodeAction but with the specified-screen page ids. In the
     * modification path the flag follows hasAttentionAgreement only: an order-info message without
     * an attention agreement yields "0" here, where buildSecurityCodeAction would send "1".
     */
    fun buildSecurityCodeAltAction(credentialType: CredentialType, securityCode: String, agreementFlag: String?): Action {
        return if (isModifyReserve()) {
            val req = when (credentialType) {
                CredentialType.SMART_EX -> ModifyReserveApiRequest(
                    "RSWP240A212",
                    "RSWP240AIDA227"
                )
                else -> ModifyReserveApiRequest(
                    "RSWP240A212",
                    "RSWP240AIDA226"
                )
            }

            req.securityCode = if (is3dSecure) {
                securityCode
            } else  {
                ""
            }

            req.agreementFlag = if (hasAttentionAgreement) {
                "1"
            } else {
                "0"
            }

            Action(req)
        } else {
            val req = when (credentialType) {
                CredentialType.SMART_EX ->  NewReserveApiRequest(
                    "RSWP200A111",
                    "RSWP200AIDA218"
                )
                else ->  NewReserveApiRequest(
                    "RSWP200A111",
                    "RSWP200AIDA217"
                )
            }

            req.securityCode = if (is3dSecure) {
                securityCode
            } else  {
                ""
            }
            req.agreementFlag = if (agreementFlag != null) {
                agreementFlag
            } else {
                if (hasAnyMessage) {
                    "1"
                } else {
                    "0"
                }
            }
            Action(req)
        }
    }

    /**
     * Registered parser that builds this screen from a parsed page, using the default
     * DatabaseManagerImpl.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return ReserveConfirmScreen(page, localizeMessageRepository)
        }
    }
}
