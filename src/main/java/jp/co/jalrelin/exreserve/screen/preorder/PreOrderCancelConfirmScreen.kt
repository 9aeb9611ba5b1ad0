/*
 * Builds the cancel-confirmation screen for a pre-order from a modify-pre-order API response.
 * Construction reads the order information once. It first reads the card fields. Next it sorts
 * each listed course by its flag into main or extra wish details, building up to two summary
 * details from the first entries of those groups. Last, it reads the cancellation fare and points.
 * Fields are filled only in init. Later, localize passes the converter to the base screen and then
 * to every wish detail. createModifyAction supplies the request for the next step.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.extension.formatCardNumber
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.BasePreOrderInformationScreen
import jp.co.jalrelin.exreserve.util.DateUtil

class PreOrderCancelConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    private val databaseManager: DatabaseManager = DatabaseManagerImpl()
) : BasePreOrderInformationScreen(page, localizeMessageRepository) {
    /**
     * Holds at most two entries; the course loop in init decides which course builds each one.
     */
    val details = mutableListOf<PreOrderDetail>()
    val wishDetails = mutableListOf<PreOrderWishDetail>()
    val extraWishDetails = mutableListOf<PreOrderWishDetail>()
    val creditNo: String?
    val creditCompany: String?
    val cancelFare: Price
    val cancelHopePoint: Int

    init {
        // The cast throws ClassCastException for any other response type, and a missing
        // orderInformation fails construction with IllegalArgumentException.
        val response = page.response as ModifyPreOrderApiResponse
        val orderInformation = response.orderInformation ?: throw IllegalArgumentException("orderInformation is null")

        // An empty card number or company is stored as null; a non-empty number is passed through
        // formatCardNumber.
        creditNo = if (orderInformation.creditNo.isNotEmpty()) orderInformation.creditNo.formatCardNumber() else null
        creditCompany = if (orderInformation.creditCompany.isNotEmpty()) orderInformation.creditCompany else null

        // A null course list skips every course. Only the first courseInfoNum entries are read, so
        // a count larger than the list throws IndexOutOfBoundsException.
        orderInformation.courseInfoList?.let { courseInfoList ->
            (0 until orderInformation.courseInfoNum).map { courseInfoList[it] }.forEach { courseInfoList ->
                when (courseInfoList.courseInfoFlg) {
                    // Every main course adds a wish detail, but only the first one seen builds a
                    // summary detail; e.g. flags 1, 2, 3, 4 give two wish details, two extra wish
                    // details and summary details from courses 1 and 3.
                    1, 2 -> {
                        wishDetails.add(buildWishDetail(localizeMessageRepository, courseInfoList))
                        if (details.isEmpty()) {
                            details.add(buildPreOrderDetail(orderInformation, courseInfoList, wishDetails[0]))
                        }
                    }
                    // A summary detail is added while fewer than two exist, built from
                    // extraWishDetails[0]. The extra list is appended first, so the detail built
                    // here sees extraWishDetails as non-empty.
                    3, 4 -> {
                        extraWishDetails.add(buildWishDetail(localizeMessageRepository, courseInfoList))
                        if (details.size < 2) {
                            details.add(buildPreOrderDetail(orderInformation, courseInfoList, extraWishDetails[0]))
                        }
                    }
                    else -> Unit
                }
            }
        }
        // Without cancelFareInfo both the fare and the points fall back to 0.
        cancelFare = buildCancelFare(orderInformation.cancelFareInfo)
        cancelHopePoint = orderInformation.cancelFareInfo?.cancelHopePoint ?: 0
    }

    private fun buildCancelFare(cancelFareInfo: OrderInformation.CancelFareInfo?): Price {
        return Price(cancelFareInfo?.cancelHopeFare ?: 0)
    }

    private fun buildPreOrderDetail(
        orderInformation: OrderInformation,
        courseInfoList: OrderInformation.CourseInfoList,
        detail: PreOrderWishDetail
    ): PreOrderDetail {
        val orderDate = DateUtil.parseDate(courseInfoList.depDate)
        // The wish detail must have at least one transit detail; its first departure and last
        // arrival give the route.
        val startStationName = detail.preOrderTransitDetails[0].departureStation
        val lastTransitDetail = detail.preOrderTransitDetails[detail.preOrderTransitDetails.size - 1]
        val destinationStationName = lastTransitDetail.arrivalStation
        // The product is looked up by ticket code in the current language; if none is found the
        // train type name is null.
        val trainTypeName = courseInfoList.ticketCd.let { code ->
            LocalizeLanguageManager.detectLanguage().code
                .let { databaseManager.findProduct(it, code) }
        }?.name
        // The extra-course flag reflects only the extra courses added before this call.
        val preOrder = PreOrder(null, null, extraWishDetails.isNotEmpty(), null, orderDate, startStationName, destinationStationName, trainTypeName)

        // Passenger counts come from the cancellation fare info, 0 each when it is absent.
        val passenger = Passenger(
                orderInformation.cancelFareInfo?.cancelAdultNum ?: 0,
                orderInformation.cancelFareInfo?.cancelChildNum ?: 0
        )

        val businessNumber = BusinessNumber.create(
                orderInformation.businessTripNoDisplayFlg.toFlagBoolean(),
                orderInformation.businessTripNo
        )

        return PreOrderDetail(preOrder, passenger, businessNumber)
    }

    private fun buildWishDetail(
        localizeMessageRepository: LocalizeMessageRepository,
        courseInfoList: OrderInformation.CourseInfoList
    ): PreOrderWishDetail {
        val preOrderTransitDetails = buildTransitDetails(localizeMessageRepository, courseInfoList, false, false)

        // Price is null and the three counts are 0; the summary detail takes its passenger counts
        // from cancelFareInfo instead.
        return PreOrderWishDetail(preOrderTransitDetails, DateUtil.parseDate(courseInfoList.depDate), null, 0, 0, 0)
    }

    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        wishDetails.forEach { it.localize(converter) }
        extraWishDetails.forEach { it.localize(converter) }
    }

    /**
     * Always reports this screen as a confirmation step to the base screen.
     */
    override fun isConfirmStep(): Boolean {
        return true
    }

    fun createModifyAction(): Action {
        // Both identifiers are fixed literals, so the action does not depend on the loaded order.
        val request = ModifyPreOrderApiRequest("RSWP260A103", "RSWP260AIDA011")
        return Action(request)
    }

    class Parser : ScreenParser() {
        /**
         * Uses the default DatabaseManagerImpl for product lookups.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return PreOrderCancelConfirmScreen(page, localizeMessageRepository)
        }
    }
}
