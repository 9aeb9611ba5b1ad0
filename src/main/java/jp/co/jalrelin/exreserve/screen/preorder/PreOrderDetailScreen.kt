/*
 * Builds the read-only detail screen of an existing pre-order from a ModifyPreOrderApiResponse.
 * The constructor reads receipt-level fields first, then builds the first route (wayInfo[0]) and,
 * when wayFlag is set, a second route (wayInfo[1]), each as one PreOrderDetail plus a list of wish
 * rows. Each wish row holds up to three train legs taken from numbered go1st/go2nd/go3rd fields.
 * After localization, createModifyPreOrderAction produces a fixed request that starts modifying
 * the order.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.extension.formatCardNumber
import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.model.preorder.PreOrderDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderTransitDetail
import jp.co.jalrelin.exreserve.model.preorder.PreOrderWishDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.PreOrderType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReceiptDetailInformation
import jp.co.jalrelin.exreserve.realm.DatabaseManager
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * Like the confirm screen, the DatabaseManager is injectable but defaults to DatabaseManagerImpl,
 * which Parser uses.
 */
class PreOrderDetailScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
    private val databaseManager: DatabaseManager = DatabaseManagerImpl()
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * 予約済み
     */
    val preOrderDetails: MutableList<PreOrderDetail> = mutableListOf()

    /**
     * （空席利用）希望の予約条件
     */
    var wishDetails: List<PreOrderWishDetail> = emptyList()
        private set

    /**
     * （停車駅利用）匿名希望の予約条件
     */
    var secondWishDetails: List<PreOrderWishDetail> = emptyList()
        private set

    /**
     * 受付番号
     */
    val receiptNo: String

    /**
     * Null when advanceRegistrationFlg matches no PreOrderType; the value is copied into each
     * PreOrder built below.
     */
    private val preOrderType: PreOrderType?

    /**
     * 2行のとき
     */
    val wayFlag: Boolean

    /**
     * クレジットカード番号 (任意項目)
     */
    val creditCardNum2: String?

    /**
     * クレジットカード会社 (任意項目)
     */
    val creditCorp2: String?

    /**
     * 予約済みの運賃合計
     */
    val subtotalPrice: Price

    /**
     * キャンセル関連
     */
    val cancellationDisplayFlag: Boolean

    /**
     * The cast throws ClassCastException for another response type, and a missing
     * receiptDetailInformation throws IllegalArgumentException.
     */
    init {
        // ParsedPageからApiResponseを取得
        val response = page.response as ModifyPreOrderApiResponse
        val information = response.receiptDetailInformation
            ?: throw IllegalArgumentException("receiptDetailInformation is null")
        // 受付番号
        receiptNo = information.receiptNo
        // 事前登録
        preOrderType = PreOrderType.fromValue(information.advanceRegistrationFlg)
        // receiptNo, preOrderType and wayFlag must be assigned before buildPreOrderDetail runs,
        // because it reads them; a call placed earlier would see unset values.
        wayFlag = information.wayFlg.toFlagBoolean()
        // The first route is always read, so wayInfo must hold at least one entry.
        val condition1 = information.wayInfo[0].receiptConditionList
        preOrderDetails.add(
            buildPreOrderDetail(condition1)
        )
        wishDetails = buildWishDetails(localizeMessageRepository, information.wayInfo[0])
        // Card number and company come only from the first route's conditions; an empty string
        // becomes null.
        creditCardNum2 =
            if (condition1.creditCardNum.isNotEmpty()) condition1.creditCardNum.formatCardNumber() else null
        creditCorp2 =
            if (condition1.creditCorp.isNotEmpty()) condition1.creditCorp else null

        // 停車駅利用が可の場合は2経路目をパースする
        if (wayFlag) {
            // The second route adds a second PreOrderDetail, so preOrderDetails holds one entry
            // or, with wayFlag set, two.
            secondWishDetails = buildWishDetails(localizeMessageRepository, information.wayInfo[1])
            preOrderDetails.add(
                buildPreOrderDetail(information.wayInfo[1].receiptConditionList)
            )
        }
        // The subtotal comes from one response-level field covering the whole receipt.
        subtotalPrice = buildSubtotalPrice(information)

        cancellationDisplayFlag = information.cancellationDisplayFlg1.toFlagBoolean()
    }

    /**
     * Maps one receipt row to its train legs: the first leg is always added, the second when
     * trainNum >= 2 and the third when trainNum >= 3. For example, trainNum = 2 gives two legs and
     * ignores the go3rd fields. A null train number becomes 0.
     */
    private fun buildTransitDetails(
        wayInfo: ReceiptDetailInformation.WayInfo.ReceiptInfoList,
        isRoundTrip: Boolean
    ): List<PreOrderTransitDetail> {
        val transits: MutableList<PreOrderTransitDetail> = mutableListOf()

        // 往路
        PreOrderTransitDetail(
            TrainCode.fromCode(wayInfo.go1stTrainCode),
            StationCode.fromCode(wayInfo.go1stDepStCode),
            StationCode.fromCode(wayInfo.go1stArvStCode),
            Time.parse(wayInfo.go1stDepTime),
            Time.parse(wayInfo.go1stArvTime),
            wayInfo.go1stTrainNum ?: 0,
            null,
            PreOrderTransitDetail.SmokingClassType.MessageString(wayInfo.go1stSmokingClass),
            EquipmentCode.fromCode(wayInfo.go1stEquipmentClassCode).seatType,
            null,
            TrainTypeCode.findByCode(wayInfo.go1stFormation),
            TrainEquipmentCode.fromCode(wayInfo.go1stEquipmentClass),
            isRoundTrip && wayInfo.go1stGradeDownFlg.toFlagBoolean()
        ).let {
            transits.add(it)
        }

        // Values of trainNum below 1 still yield the first leg.
        if (wayInfo.trainNum >= 2) {
            // 经由(1回目)
            PreOrderTransitDetail(
                TrainCode.fromCode(wayInfo.go2ndTrainCode),
                StationCode.fromCode(wayInfo.go2ndDepStCode),
                StationCode.fromCode(wayInfo.go2ndArvStCode),
                Time.parse(wayInfo.go2ndDepTime),
                Time.parse(wayInfo.go2ndArvTime),
                wayInfo.go2ndTrainNum ?: 0,
                null,
                PreOrderTransitDetail.SmokingClassType.MessageString(
                    wayInfo.go2ndSmokingClass
                ),
                EquipmentCode.fromCode(wayInfo.go2ndEquipmentClassCode).seatType,
                null,
                TrainTypeCode.findByCode(wayInfo.go2ndFormation),
                TrainEquipmentCode.fromCode(wayInfo.go2ndEquipmentClass),
                isRoundTrip && wayInfo.go2ndGradeDownFlg.toFlagBoolean()
            ).let {
                transits.add(it)
            }
        }

        // The third leg reads its grade-down flag from go3ndGradeDownFlg.
        if (wayInfo.trainNum >= 3) {
            // 经由(2回目)
            PreOrderTransitDetail(
                TrainCode.fromCode(wayInfo.go3rdTrainCode),
                StationCode.fromCode(wayInfo.go3rdDepStCode),
                StationCode.fromCode(wayInfo.go3rdArvStCode),
                Time.parse(wayInfo.go3rdDepTime),
                Time.parse(wayInfo.go3rdArvTime),
                wayInfo.go3rdTrainNum ?: 0,
                null,
                PreOrderTransitDetail.SmokingClassType.MessageString(
                    wayInfo.go3rdSmokingClass
                ),
                EquipmentCode.fromCode(wayInfo.go3rdEquipmentClassCode).seatType,
                null,
                TrainTypeCode.findByCode(wayInfo.go3rdFormation),
                TrainEquipmentCode.fromCode(wayInfo.go3rdEquipmentClass),
                isRoundTrip && wayInfo.go3ndGradeDownFlg.toFlagBoolean()
            ).let {
                transits.add(it)
            }
        }

        return transits
    }

    /**
     * Builds one wish row per receipt row, up to receiptInfoNum. Every leg is built with
     * isRoundTrip false, so grade-down is false on all legs from this screen. All rows share the
     * route's departure date and carry no price, zero passengers and zero points.
     */
    private fun buildWishDetails(
        repository: LocalizeMessageRepository,
        information: ReceiptDetailInformation.WayInfo
    ): List<PreOrderWishDetail> {
        return mutableListOf<PreOrderWishDetail>().apply {
            repeat(information.receiptInfoNum) {
                val transitDetails = buildTransitDetails(information.receiptInfoList[it], false)
                PreOrderWishDetail(
                    transitDetails,
                    DateUtil.parseDate(information.receiptConditionList.depDate),
                    null,
                    0,
                    0,
                    0
                ).let {
                    add(it)
                }
            }
        }
    }

    /**
     * Only the amount is set; no adult or child split is available at this level.
     */
    private fun buildSubtotalPrice(information: ReceiptDetailInformation): Price {
        return Price(amount = information.subtotalDisp)
    }

    /**
     * Builds a PreOrderDetail from one route's conditions, together with the receipt-level
     * receiptNo, preOrderType and wayFlag. Unlike the confirm screen, offeringDate is always
     * parsed. The product name is null when no product matches the current language code and
     * ticket code.
     */
    private fun buildPreOrderDetail(condition: ReceiptDetailInformation.WayInfo.ReceiptConditionList): PreOrderDetail {
        val order = PreOrder(
            receiptNo,
            preOrderType,
            wayFlag,
            DateUtil.parseDate(condition.offeringDate),
            DateUtil.parseDate(condition.depDate),
            StationCode.fromCode(condition.depStCode),
            StationCode.fromCode(condition.arvStCode),
            databaseManager
                .findProduct(LocalizeLanguageManager.detectLanguage().code, condition.ticketCd)?.name
        )

        val passenger = Passenger(
            adultCount = condition.adultCnt,
            childCount = condition.childCnt
        )

        return PreOrderDetail(
            preOrder = order,
            passenger = passenger,
            businessNumber = BusinessNumber.create(
                condition.businessTripNoDisplayFlg.toFlagBoolean(),
                condition.businessTripNo
            )
        )
    }

    /**
     * Base texts are localized first, then every wish row of both routes.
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

    override fun isModifiable(): Boolean {
        return true
    }

    /**
     * Sends fixed page and action ids with no order fields set.
     */
    fun createModifyPreOrderAction(): Action {
        val request = ModifyPreOrderApiRequest(
            "RSWP260A102",
            "RSWP260AIDA003"
        )

        return Action(request)
    }

    class Parser : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return PreOrderDetailScreen(page, localizeMessageRepository)
        }
    }
}
