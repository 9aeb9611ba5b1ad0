/*
 * Reads the product block from either a NewReserveApiResponse or a NewPreOrderApiResponse. It
 * exposes the block as the chosen trains, the products with their ticket items, the seat options,
 * messages, time limit and passenger counts. Every property is built once at construction from the
 * protected information, which subclasses such as ProductSelectScreen also read. Trains are
 * converted with BaseReserveInformationScreen.toTrain so they match the reservation pages. In the
 * ticket items, a flag is true only when it equals 1, and an unknown availability reads as
 * NOT_AVAILABLE.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Product
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.form.SeatOption
import jp.co.jalrelin.exreserve.model.form.SeatOptionList
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.model.form.TicketTrainItem
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability
import jp.co.jalrelin.exreserve.model.retrofit.response.NewPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ProductInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * Base of the pages where the chosen train(s) are shown with the products to choose from: product
 * select and the second train list. Reads the product block (Y05_0) of a reservation or pre-order
 * response; construction throws without it.
 */
open class BaseReserveSelectScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The when yields null for any other response type, so that case and a missing block end in
     * the same IllegalArgumentException. This must stay the first property because all the others
     * read it.
     */
    protected val information: ProductInformation = when (val response = page.response) {
        is NewReserveApiResponse -> response.productInformation
        is NewPreOrderApiResponse -> response.productInformation
        else -> null
    } ?: throw IllegalArgumentException("productInformation is null")

    /** 選択した列車 */
    val trains: List<Train> = information.trainList?.map { BaseReserveInformationScreen.toTrain(it) } ?: emptyList()

    /** The same trains, as the search flows hand them on */
    val trainList: List<Train>
        get() = trains

    /** 商品と券種 */
    val products: List<Product> = information.productList?.map { product ->
        Product(product.code, product.ticketList?.map { ticket ->
            TicketItem(
                ticket.value,
                ticket.price,
                TicketAvailability.fromCode(ticket.availability) ?: TicketAvailability.NOT_AVAILABLE,
                EquipmentCode.fromCode(ticket.equipmentCode ?: EquipmentCode.NORMAL.code).seatType,
                ticket.annotatedFlg == 1,
                ticket.showFlg == 1,
                ticket.showPriceFlg == 1,
                ticket.trainList?.map { TicketTrainItem(it.unreservedFlg == 1, it.noGreenFlg == 1) } ?: emptyList(),
                ticket.gradeDownFlg == 1
            )
        } ?: emptyList())
    } ?: emptyList()

    /** 座席指定の方法 */
    val seatOptionList: SeatOptionList = SeatOptionList(
        information.seatOptionList?.map { SeatOption(it.value, it.label, it.selectedFlg == 1) } ?: emptyList()
    )

    /**
     * An empty message id list is treated like null, so no lookup is made and the property stays
     * null; trainMessage below follows the same rule.
     */
    val message: LocalizeMessage? =
        information.message?.takeIf { it.isNotEmpty() }?.let { localizeMessageRepository.getMessagesByIds(it) }
    val trainMessage: LocalizeMessage? =
        information.trainMessage?.takeIf { it.isNotEmpty() }?.let { localizeMessageRepository.getMessagesByIds(it) }
    /**
     * Null when the server sends no time limit; otherwise parsed once here.
     */
    val timeLimit: Time? = information.timeLimit?.let { Time.parse(it) }
    val adultCount: Int = information.adultNum
    val childCount: Int = information.childNum
    val disabledCount: Int = information.disabledNum
    val delay: Int? = information.delay

    /**
     * True while the second train of a transfer is being chosen.
     */
    fun isSecondFlow(): Boolean = information.secondFlowFlg == 1

    /**
     * Runs the inherited localization first, then localizes each chosen train and the seat option
     * list with the same converter.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        trains.forEach { it.localize(converter) }
        seatOptionList.localize(converter)
    }
}
