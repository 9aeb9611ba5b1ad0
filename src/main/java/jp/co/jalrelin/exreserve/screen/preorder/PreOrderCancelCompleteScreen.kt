/*
 * Turns a ModifyPreOrderApiResponse into the data shown after a pre-order is cancelled. The init
 * block reads orderInformation and keeps the card number and company only when they are not empty.
 * It then walks the first courseInfoNum course entries, putting flags 1 and 2 into the outbound
 * wish list and 3 and 4 into the inbound one, and builds at most two PreOrderDetail entries from
 * those wishes. The cancel fare and points come from cancelFareInfo and fall back to 0. The Parser
 * creates the screen with the default DatabaseManagerImpl.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.extension.formatCardNumber
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.BasePreOrderInformationScreen
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 事前受付申込キャンセル完了画面の情報を管理するクラス
 */
class PreOrderCancelCompleteScreen internal constructor(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    private val databaseManager: DatabaseManager = DatabaseManagerImpl()
) : BasePreOrderInformationScreen(page, localizeMessageRepository) {
    /** キャンセルした事前申込の情報リスト */
    val preOrderDetails: MutableList<PreOrderDetail> = ArrayList()

    /** 往路の希望申込情報リスト */
    val outboundWishDetails: MutableList<PreOrderWishDetail> = ArrayList()

    /** 復路の希望申込情報リスト */
    val inboundWishDetails: MutableList<PreOrderWishDetail> = ArrayList()

    /** クレジットカード番号 */
    val creditNo: String?

    /** クレジットカード会社 */
    val creditCompany: String?

    /** キャンセル料金 */
    val cancelFare: Price

    /** キャンセル希望ポイント */
    val cancelHopePoint: Int

    init {
        // Throws ClassCastException if the page carries another response type, and
        // IllegalArgumentException if orderInformation is null, so construction stops before any
        // list is filled.
        val orderInformation = requireNotNull((page.response as ModifyPreOrderApiResponse).orderInformation) { "orderInformation is null" }
        val card = orderInformation.creditNo
        // An empty number becomes null instead of being passed to formatCardNumber.
        creditNo = if (card.isNotEmpty()) card.formatCardNumber() else null

        val company = orderInformation.creditCompany
        creditCompany = if (company.isNotEmpty()) company else null

        // A null list leaves all three lists empty. Only the first courseInfoNum entries are read:
        // with courseInfoNum 2 and four entries, the last two are ignored, and a count above the
        // list size makes slice throw. Flags other than 1 to 4 are skipped.
        orderInformation.courseInfoList?.let { array ->
            array.slice(0 until orderInformation.courseInfoNum)
                .forEach { it ->
                    when (it.courseInfoFlg) {
                        // 往路
                        1, 2 -> {
                            outboundWishDetails += createWishDetail(localizeMessageRepository, it)
                            // Only an outbound entry met while no detail exists yet produces a
                            // detail. The wish appended on the line above makes sure index 0
                            // exists.
                            if (preOrderDetails.isEmpty()) preOrderDetails += createPreOrderDetail(orderInformation, it, outboundWishDetails[0])
                        }
                        // 復路
                        3, 4 -> {
                            inboundWishDetails += createWishDetail(localizeMessageRepository, it)
                            // Caps preOrderDetails at two entries; each inbound detail added here
                            // uses the inbound wish just built.
                            if (preOrderDetails.size < 2) preOrderDetails += createPreOrderDetail(orderInformation, it, inboundWishDetails.last())
                        }
                        else -> Unit
                    }
                }
        }

        // A missing cancelFareInfo gives a Price of 0 here and 0 points on the next line.
        cancelFare = createCancelFare(orderInformation.cancelFareInfo)
        cancelHopePoint = orderInformation.cancelFareInfo?.cancelHopePoint ?: 0
    }

    private fun createCancelFare(cancel: OrderInformation.CancelFareInfo?): Price = Price(cancel?.cancelHopeFare ?: 0)

    /**
     * isRoundTrip is true when any of the first courseInfoNum course entries is an inbound one.
     */
    private fun createPreOrderDetail(orderInformation: OrderInformation, orderInformationList: OrderInformation.CourseInfoList, wish: PreOrderWishDetail): PreOrderDetail {
        // The departure station comes from the wish's first transit and the arrival from its last,
        // so an empty transit list throws. The product name is looked up by the current language
        // code and ticketCd, and stays null when no product matches.
        val order = PreOrder(
            null,
            null,
            orderInformation.courseInfoList?.slice(0 until orderInformation.courseInfoNum)
                ?.any { it.courseInfoFlg == 3 || it.courseInfoFlg == 4 } == true,
            null,
            DateUtil.parseDate(orderInformationList.depDate),
            wish.preOrderTransitDetails[0].departureStation,
            wish.preOrderTransitDetails[wish.preOrderTransitDetails.size - 1].arrivalStation,
            databaseManager.findProduct(
                LocalizeLanguageManager.detectLanguage().code,
                orderInformationList.ticketCd
            )?.name
        )

        // Adult and child counts come from cancelAdultNum and cancelChildNum, or 0 when
        // cancelFareInfo is absent. The business number depends on the display flag.
        return PreOrderDetail(
            preOrder = order,
            passenger = Passenger(
                adultCount = orderInformation.cancelFareInfo?.cancelAdultNum ?: 0,
                childCount = orderInformation.cancelFareInfo?.cancelChildNum ?: 0
            ),
            businessNumber = BusinessNumber.create(orderInformation.businessTripNoDisplayFlg.toFlagBoolean(), orderInformation.businessTripNo)
        )
    }

    private fun createWishDetail(repository: LocalizeMessageRepository, orderInformationList: OrderInformation.CourseInfoList): PreOrderWishDetail {
        val details = buildTransitDetails(
            repository,
            orderInformationList,
            false,
            false
        )

        return PreOrderWishDetail(
            details,
            DateUtil.parseDate(orderInformationList.depDate),
            null,
            0,
            0,
            0
        )
    }

    /**
     * The base screen is localized first, then each outbound and inbound wish detail, all with the
     * same converter.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)

        outboundWishDetails.forEach { it.localize(converter) }
        inboundWishDetails.forEach { it.localize(converter) }
    }

    /**
     * Always returns true, whatever the response contains.
     */
    override fun isCancelComplete(): Boolean = true

    class Parser : ScreenParser() {
        /**
         * No DatabaseManager is passed here, so product names are resolved through a new
         * DatabaseManagerImpl.
         */
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return PreOrderCancelCompleteScreen(page, localizeMessageRepository)
        }
    }
}
