/*
 * Builds the confirmation screen for a new or modified pre-order from a NewPreOrderApiResponse,
 * all inside the constructor. The init block walks the course list in step with the fare detail
 * list and sorts each course into wishDetails (flags 1 and 2) or secondWishDetails (flags 3 and
 * 4), deriving at most two PreOrderDetail entries along the way. Card, security-code and
 * order-message fields are read from the same response. The screen is then localized, and
 * createNewPreOrderAction turns the user's security code and token into the submit request for the
 * same page.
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
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.model.retrofit.request.NewPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.BasePreOrderInformationScreen
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * Takes the DatabaseManager as a constructor parameter so product names can be looked up while
 * PreOrderDetail entries are built; Parser relies on the default DatabaseManagerImpl.
 */
class PreOrderConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    private val databaseManager: DatabaseManager = DatabaseManagerImpl()
) :
    BasePreOrderInformationScreen(page, localizeMessageRepository) {

    /**
     * 予約済み
     */
    val preOrderDetails: MutableList<PreOrderDetail> = mutableListOf()

    /**
     * （空席利用）希望の予約条件
     */
    val wishDetails: MutableList<PreOrderWishDetail> = mutableListOf()

    /**
     * （停車駅利用）匿名希望の予約条件
     */
    val secondWishDetails: MutableList<PreOrderWishDetail> = mutableListOf()

    /**
     * 2行のとき
     */
    var secondWishFlag: Boolean = false
        /**
         * Becomes true as soon as any course with flag 3 or 4 is seen; it also decides whether
         * totalPrice and totalUsePoint are filled.
         */
        private set

    /**
     * （停車駅利用）匿名希望の合計金額
     */
    var totalPrice: Price? = null
        /**
         * Stays null when no stop-station course exists or fareInfo is missing.
         */
        private set

    /**
     * （停車駅利用）匿名希望の入力会員ポイント
     */
    var totalUsePoint: Int = 0
        private set

    /**
     * Null when the response card number is an empty string; otherwise the number is passed
     * through formatCardNumber.
     */
    val creditNo: String?

    val creditCompany: String?

    /**
     * セキュリティコードを入力するかどうか true: 必要 false: 不要
     */
    val securityCodeInputFlag: Boolean

    /**
     * お手配メッセージ
     */
    val orderMessage: LocalizeMessage?

    val hasOrderMessage: Boolean

    /**
     * All state is built here, so a malformed response fails construction: a response of another
     * type throws ClassCastException, and a missing orderInformation throws
     * IllegalArgumentException.
     */
    init {
        // apiResponse取り出し
        val response = (page.response as NewPreOrderApiResponse)
        val information = response.orderInformation
            ?: throw IllegalArgumentException("orderInformation is null")

        // With no fareInfo, every list stays empty, secondWishFlag stays false and totalPrice
        // stays null.
        information.fareInfo?.let { fareInfo ->

            // 合計利用可能ポイント
            var totalUsePointA = 0
            // Only the first two total entries are read; for example, with fareTotalInfoNum = 3
            // and points 100, 200, 300, A = 100, B = 200 and the third is ignored.
            var totalUsePointB = 0
            repeat(fareInfo.fareTotalInfoNum) {
                val fareTotalInfo = fareInfo.fareTotalInfoList[it]
                when (it) {
                    0 -> {
                        totalUsePointA = fareTotalInfo.totalHopeUsePoint
                    }
                    1 -> {
                        totalUsePointB = fareTotalInfo.totalHopeUsePoint
                    }
                }
            }
            // Course i is paired with fare detail i, so both lists must hold at least
            // courseInfoNum entries; courseInfoList must be non-null whenever courseInfoNum > 0.
            repeat(information.courseInfoNum) {
                val courseInfo = information.courseInfoList!![it]
                val fareDetailInfo = fareInfo.fareDetailInfoList[it]

                // Courses with any other flag value are skipped and add nothing.
                when (courseInfo.courseInfoFlg) {
                    // 具体希望
                    1, 2 -> {
                        wishDetails.add(
                            buildWishDetail(
                                localizeMessageRepository,
                                courseInfo,
                                fareDetailInfo,
                                if (courseInfo.courseInfoFlg == 1) {
                                    // Flag 1 takes points from total entry 0 and flag 2 from entry
                                    // 1, so with A = 100 and B = 200 a flag-2 course gets 200.
                                    totalUsePointA
                                } else {
                                    totalUsePointB
                                }
                            )
                        )
                        // Only the first concrete-wish course produces a PreOrderDetail, and it is
                        // always built from wishDetails[0].
                        if (preOrderDetails.isEmpty()) {
                            preOrderDetails.add(
                                buildPreOrderDetail(
                                    information,
                                    courseInfo,
                                    fareDetailInfo,
                                    wishDetails[0]
                                )
                            )
                        }
                    }
                    // 停車利用希望経由
                    3, 4 -> {
                        // Stop-station wishes carry 0 points; their points are kept in
                        // totalUsePoint.
                        secondWishDetails.add(
                            buildWishDetail(
                                localizeMessageRepository,
                                courseInfo,
                                fareDetailInfo,
                                totalPoint = 0
                            )
                        )
                        // Stops adding once the list holds two entries. Each entry added here uses
                        // the stop-station wish detail just built.
                        if (preOrderDetails.size < 2) {
                            preOrderDetails.add(
                                buildPreOrderDetail(
                                    information,
                                    courseInfo,
                                    fareDetailInfo,
                                    secondWishDetails.last()
                                )
                            )
                        }
                        // Set after the detail is built, so every stop-station detail above sees a
                        // non-empty secondWishDetails.
                        secondWishFlag = true
                    }
                }
            }

            if (secondWishFlag) {
                // The combined fare and points are always taken from total entry 0, even when two
                // total entries are present.
                val totalInfo = fareInfo.fareTotalInfoList[0]
                totalPrice = Price(totalInfo.totalHopeFare)
                totalUsePoint = totalInfo.totalHopeUsePoint
            }
        }

        creditNo = if (information.creditNo.isNotEmpty()) information.creditNo.formatCardNumber() else null
        creditCompany = if (information.creditCompany.isNotEmpty()) information.creditCompany else null
        // The response field is spelled sequrityCodeInputFlg; the flag is converted with
        // toFlagBoolean.
        securityCodeInputFlag = information.sequrityCodeInputFlg.toFlagBoolean()
        hasOrderMessage = information.orderInfoMessage.isNotEmpty()
        orderMessage = if (information.orderInfoMessage.isNotEmpty()) {
            // お手配メッセージ
            localizeMessageRepository.getMessagesByIds(information.orderInfoMessage)
        } else null
    }

    /**
     * Copies the per-way fare and the adult and child unit fares from a fare detail row into a
     * Price.
     */
    private fun buildFarePrice(courseInfo: OrderInformation.FareInfo.FareDetailInfoList): Price {
        return Price(
            amount = courseInfo.detailWayFare,
            adult = courseInfo.detailAdultFare,
            child = courseInfo.detailChildFare
        )
    }

    /**
     * The third PreOrder argument reads secondWishDetails at call time, so a flag 1 or 2 course
     * placed before any flag 3 or 4 course gets false. Stations come from the first transit's
     * departure and the last transit's arrival, so the wish detail must hold at least one transit.
     * The product name is null when no product matches the current language code and ticket code.
     */
    private fun buildPreOrderDetail(
        information: OrderInformation,
        courseInfo: OrderInformation.CourseInfoList,
        fareDetailInfo: OrderInformation.FareInfo.FareDetailInfoList,
        wishDetail: PreOrderWishDetail
    ): PreOrderDetail {
        val order = PreOrder(
            null,
            null,
            secondWishDetails.isNotEmpty(),
            if (information.offeringDate.isNotEmpty())
                DateUtil.parseDate(information.offeringDate) else null,
            DateUtil.parseDate(courseInfo.depDate),
            wishDetail.preOrderTransitDetails[0].departureStation,
            wishDetail.preOrderTransitDetails[wishDetail.preOrderTransitDetails.size - 1].arrivalStation,
            databaseManager
                .findProduct(LocalizeLanguageManager.detectLanguage().code, courseInfo.ticketCd)?.name
        )

        val passenger = Passenger(
            adultCount = fareDetailInfo.detailAdultNum,
            childCount = fareDetailInfo.detailChildNum
        )

        return PreOrderDetail(
            preOrder = order,
            passenger = passenger,
            businessNumber = BusinessNumber.create(
                information.businessTripNoDisplayFlg.toFlagBoolean(),
                information.businessTripNo
            )
        )
    }

    /**
     * The transit list comes from the inherited buildTransitDetails; the date, fare and passenger
     * counts come from this course and its fare row.
     */
    private fun buildWishDetail(
        repository: LocalizeMessageRepository,
        courseInfo: OrderInformation.CourseInfoList,
        fareDetailInfo: OrderInformation.FareInfo.FareDetailInfoList,
        totalPoint: Int
    ): PreOrderWishDetail {
        // 経路一覧
        val transitDetails = buildTransitDetails(
            repository,
            courseInfo,
            true,
            true
        )

        return PreOrderWishDetail(
            transitDetails,
            DateUtil.parseDate(courseInfo.depDate),
            buildFarePrice(fareDetailInfo),
            fareDetailInfo.detailAdultNum,
            fareDetailInfo.detailChildNum,
            totalPoint
        )
    }

    /**
     * For example, with a non-empty token and userFlag true on a domestic build, promoCode is "2";
     * with userFlag false or an empty token it is "".
     */
    fun createNewPreOrderAction(
        securityCode: String,
        token: String,
        userFlag: Boolean
    ): Action {
        val referer = page // the confirm page itself is RSWP205A125 (new) or RSWP210A125 (modify)
        val paperChits =
            if (Binary.isForeign) {
                if (Binary.isRide) "6" else "4"
            } else {
                "2"
            }


        // paperChits is only sent when a token exists and userFlag is set.
        val promoCode = if (token.isNotEmpty() && userFlag)
            paperChits
        else ""

        // The action id depends on isRsw205Page, so a page id other than RSWP205A125 falls into
        // the RSWP210 branch.
        val request = NewPreOrderApiRequest(
            referer?.pageId,
            if (isRsw205Page) "RSWP205AIDA011" else "RSWP210AIDA011"
        )

        request.apply {
            // 認証コード
            setScValue01(securityCode)
            // お手配メッセージ
            setY506Value(if (hasOrderMessage) "1" else "0")
            // The token is sent only when userFlag is true, regardless of whether it is empty.
            setY507Value(if (userFlag) token else "")
            // 紙乗車券使用
            setY508Value(promoCode)
        }
        return Action(request)
    }

    /**
     * The base class localizes first; then every wish row in both lists is localized, because
     * their texts were built before a converter was available.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        wishDetails.forEach {
            it.localize(converter)
        }
        secondWishDetails.forEach {
            it.localize(converter)
        }
    }

    val isRsw205Page: Boolean
        get() = page?.pageId == "RSWP205A125"

    val isRsw210Page: Boolean
        get() = page?.pageId == "RSWP210A125"

    /**
     * Registered parser for this screen; it builds the screen from the page and repository only.
     */
    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return PreOrderConfirmScreen(page, localizeMessageRepository)
        }
    }
}
