/*
 * Builds the completion screen for a newly placed pre-order from a new-pre-order API response.
 * Init first reads the offering date and order message. When fare info is present, it then does
 * three things. It takes hope points from the first two fare totals. It walks the courses in step
 * with their fare detail entries to fill main and extra wish details plus up to two summary
 * details. It sets an order-wide total when an extra course exists. Card fields are read last.
 * isAdvancePreOrder, derived from the page id, picks the pre-order type written into each summary
 * detail.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.extension.formatCardNumber
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.PreOrderType
import jp.co.jalrelin.exreserve.model.retrofit.response.NewPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.BasePreOrderInformationScreen
import jp.co.jalrelin.exreserve.util.DateUtil
import java.util.Date

class PreOrderCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    private val databaseManager: DatabaseManager =  DatabaseManagerImpl()
) : BasePreOrderInformationScreen(page, localizeMessageRepository) {
    val details = mutableListOf<PreOrderDetail>()
    val wishDetails = mutableListOf<PreOrderWishDetail>()
    val extraWishDetails = mutableListOf<PreOrderWishDetail>()
    val offeringDate: Date
    val orderMessage: LocalizeMessage
    /**
     * Set while walking courses; a summary detail copies the value it has at build time.
     */
    var hasExtraCourse = false
        private set
    /**
     * Stays null, and totalUsePoint stays 0, unless at least one extra course is present.
     */
    var totalPrice: Price? = null
        private set
    var totalUsePoint = 0
        private set
    val creditNo: String?
    val creditCompany: String?

    init {
        val response = page.response as NewPreOrderApiResponse
        // The cast throws ClassCastException for any other response type, and a missing
        // orderInformation fails construction with IllegalArgumentException.
        val orderInformation = response.orderInformation ?: throw IllegalArgumentException("orderInformation is null")

        offeringDate = DateUtil.parseDate(orderInformation.offeringDate)
        // orderInfoMessage is resolved as message ids through the repository.
        orderMessage = localizeMessageRepository.getMessagesByIds(orderInformation.orderInfoMessage)

        var firstHopeUsePoint = 0
        var secondHopeUsePoint = 0
        // Without fareInfo no course is processed, so every list stays empty and the totals keep
        // their defaults.
        orderInformation.fareInfo?.let {
            // Only entries 0 and 1 are used. For example, totals with 500 and 300 points give the
            // flag-1 course 500 and the flag-2 course 300.
            for (i in 0 until it.fareTotalInfoNum) {
                val fareTotalInfo = it.fareTotalInfoList[i]
                when (i) {
                    0 -> {
                        firstHopeUsePoint = fareTotalInfo.totalHopeUsePoint
                    }
                    1 -> {
                        secondHopeUsePoint = fareTotalInfo.totalHopeUsePoint
                    }
                    else -> {
                    }
                }
            }

            // Course i is paired with fareDetailInfoList[i], so both lists need at least
            // courseInfoNum entries, and courseInfoList must be non-null whenever the count is
            // above 0.
            for (i in 0 until orderInformation.courseInfoNum) {
                val courseInfoList = orderInformation.courseInfoList!![i]
                val fareDetailInfoList = it.fareDetailInfoList[i]
                when (courseInfoList.courseInfoFlg) {
                    // Every main course adds a wish detail, but only the first one seen builds a
                    // summary detail.
                    1, 2 -> {
                        val hopeUsePoint = if (courseInfoList.courseInfoFlg == 1) firstHopeUsePoint else secondHopeUsePoint
                        wishDetails.add(buildWishDetail(localizeMessageRepository, courseInfoList, fareDetailInfoList, hopeUsePoint))
                        if (details.isEmpty()) {
                            details.add(buildPreOrderDetail(orderInformation, courseInfoList, fareDetailInfoList, wishDetails[0]))
                        }
                    }
                    // Extra courses carry 0 points of their own; a summary detail is added while
                    // fewer than two exist, built from extraWishDetails[0].
                    3, 4 -> {
                        extraWishDetails.add(buildWishDetail(localizeMessageRepository, courseInfoList, fareDetailInfoList, 0))
                        // Set before the detail is added, so the detail built by this course has
                        // it, as on the cancel confirmation.
                        hasExtraCourse = true
                        if (details.size < 2) {
                            details.add(buildPreOrderDetail(orderInformation, courseInfoList, fareDetailInfoList, extraWishDetails[0]))
                        }
                    }
                    else -> Unit
                }
            }

            // With any extra course, the shown total comes only from the first fare total entry,
            // not from summing entries.
            if (hasExtraCourse) {
                val totalInfo = it.fareTotalInfoList[0]
                totalPrice = Price(totalInfo.totalHopeFare)
                // A point value for which toFlagBoolean() is false is reported as 0.
                totalUsePoint = if (totalInfo.totalHopeUsePoint.toFlagBoolean()) {
                    totalInfo.totalHopeUsePoint
                } else {
                    0
                }
            }
        }

        // Empty card fields are stored as null; a non-empty number is passed through
        // formatCardNumber.
        creditNo = if (orderInformation.creditNo.isNotEmpty()) orderInformation.creditNo.formatCardNumber() else null
        creditCompany = if (orderInformation.creditCompany.isNotEmpty()) orderInformation.creditCompany else null
    }

    /**
     * Combines the per-course fare, adult fare and child fare of one fare detail entry.
     */
    private fun buildPrice(fareDetailInfoList: OrderInformation.FareInfo.FareDetailInfoList): Price {
        return Price(
                fareDetailInfoList.detailWayFare,
                fareDetailInfoList.detailAdultFare,
                fareDetailInfoList.detailChildFare
        )
    }

    private fun buildPreOrderDetail(
        orderInformation: OrderInformation,
        courseInfoList: OrderInformation.CourseInfoList,
        fareDetailInfoList: OrderInformation.FareInfo.FareDetailInfoList,
        detail: PreOrderWishDetail
    ): PreOrderDetail {
        val orderDate = DateUtil.parseDate(courseInfoList.depDate)
        val startStationName = detail.preOrderTransitDetails[0].departureStation
        // The wish detail must have at least one transit detail; its first departure and last
        // arrival give the route.
        val lastTransitDetail = detail.preOrderTransitDetails[detail.preOrderTransitDetails.size - 1]
        val destinationStationName = lastTransitDetail.arrivalStation
        // ADVANCE only when isAdvancePreOrder holds; every other page gives NIGHT.
        val type = if (isAdvancePreOrder()) PreOrderType.ADVANCE else PreOrderType.NIGHT
        // The product is looked up by ticket code in the current language; if none is found the
        // train type name is null.
        val trainTypeName = courseInfoList.ticketCd.let { code ->
            LocalizeLanguageManager.detectLanguage().code
                    .let { databaseManager.findProduct(it, code) }
        }?.name
        val preOrder = PreOrder(
                null, type, hasExtraCourse, null,
                orderDate, startStationName,
                destinationStationName, trainTypeName
        )

        // Passenger counts come from the course's own fare detail entry, not from an order-wide
        // total.
        val passenger = Passenger(
                fareDetailInfoList.detailAdultNum,
                fareDetailInfoList.detailChildNum
        )

        val businessNumber = BusinessNumber.create(
                orderInformation.businessTripNoDisplayFlg.toFlagBoolean(),
                orderInformation.businessTripNo
        )

        return PreOrderDetail(preOrder, passenger, businessNumber)
    }

    private fun buildWishDetail(
        localizeMessageRepository: LocalizeMessageRepository,
        courseInfoList: OrderInformation.CourseInfoList,
        fareDetailInfoList: OrderInformation.FareInfo.FareDetailInfoList,
        hopeUsePoint: Int
    ): PreOrderWishDetail {
        val preOrderTransitDetails = buildTransitDetails(localizeMessageRepository, courseInfoList, true, false)

        val time = DateUtil.parseDate(courseInfoList.depDate)
        val price = buildPrice(fareDetailInfoList)
        val adultCount = fareDetailInfoList.detailAdultNum
        val childCount = fareDetailInfoList.detailChildNum

        // Unlike on the cancel confirmation, each wish carries its own price, passenger counts and
        // points.
        return PreOrderWishDetail(preOrderTransitDetails, time, price, adultCount, childCount, hopeUsePoint)
    }

    /**
     * The base content is localized first, then main and extra wish details in that order.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        wishDetails.forEach { it.localize(converter) }
        extraWishDetails.forEach { it.localize(converter) }
    }

    fun isAdvancePreOrder(): Boolean {
        // False when the page or its id is null; true only for this one page id.
        return page?.pageId?.let { it == "RSWP205A129" } ?: false
    }

    class Parser : ScreenParser() {
        /**
         * Uses the default DatabaseManagerImpl for product lookups.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return PreOrderCompleteScreen(page, localizeMessageRepository)
        }
    }
}
