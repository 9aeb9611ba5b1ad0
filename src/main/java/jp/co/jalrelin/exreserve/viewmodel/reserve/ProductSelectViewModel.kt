/*
 * Holds the display state of a product selection screen, copied from a ProductSelectScreen and a
 * ReserveFlowState when it is built. The init block derives a presence flag for each text field
 * and builds two lists: a flat product list in which each Product is followed by its shown ticket
 * items, and a list of TrainInfo numbered by position. Most members only return those values.
 * filterProducts, hasSelectedProduct and isEquipmentSelectable read the flat list against
 * isAllSelected or a passed flag, so their results depend on the last setAllSelected call. Apart
 * from setAllSelected, state can change only through setChangeable and the public isSmoking
 * property.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Product
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.SeatOptionList
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.reservation.ReserveReturnBeforeScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

import kotlin.Pair

/**
 * 商品選択フラグメントのviewModelクラスです。
 *
 * @param screen 表示処理に係る値を保持する表示用データクラス
 * @param searchParams 検索条件
 * @param reserveReturnBeforeScreen 戻り先の画面情報
 * @param isReturnFlow 戻りフローフラグ
 * @param flowState 予約フロー状態
 */
class ProductSelectViewModel(
    screen: ProductSelectScreen,
    private val searchParams: SearchParams?,
    private val reserveReturnBeforeScreen: ReserveReturnBeforeScreen = ReserveReturnBeforeScreen.Normal,
    private val isReturnFlow: Boolean = false,
    private val flowState: ReserveFlowState,
) : Serializable {
    /** 座席オプション一覧 */
    private val seatOptions: SeatOptionList = screen.seatOptionList
    /** 列車情報一覧 */
    private var trainInfos = listOf<TrainInfo>()
    /** キャプション情報 */
    private val caption: Caption = screen.caption

    /** 変更可能フラグ */
    private var isChangeable: Boolean
    /** メッセージ */
    private val message: LocalizeMessage?
    /** プレミアムフラグ */
    private val isPremium: Boolean
    /** 設備種類 */
    private val equipmentType: SelectEquipmentType
    /** 設備種類アイコン表示フラグ */
    private val showEquipmentIcon: Boolean
    /** 設備種類アイコン表示かつ非プレミアムのフラグ */
    private val isStandbyOnly: Boolean
    /** メッセージ有無フラグ */
    private val hasMessage: Boolean

    /** 表示テキスト */
    private var displayText: String
    /** 検索キー */
    private val searchKey: String
    /** 検索キー有無フラグ */
    private val hasSearchKey: Boolean
    /** 備考 */
    private val remarks: String
    /** 備考有無フラグ */
    private val hasRemarks: Boolean
    /** 出発駅 */
    private val departureStation: String
    /** 出発駅有無フラグ */
    private val hasDepartureStation: Boolean
    /** 到着駅 */
    private val arrivalStation: String
    /** 到着駅有無フラグ */
    private val hasArrivalStation: Boolean
    /** 経由駅 */
    private val viaStation: String
    /** 経由駅有無フラグ */
    private val hasViaStation: Boolean
    /** 降車駅 */
    private val dropOffStation: String
    /** 降車駅有無フラグ */
    private val hasDropOffStation: Boolean
    /** 座席クラス */
    private val seatClass: String
    /** 座席クラス有無フラグ */
    private val hasSeatClass: Boolean
    /** 利用者区分 */
    private val userType: String
    /** 利用者区分有無フラグ */
    private val hasUserType: Boolean
    /** 運賃区分 */
    private val fareType: String
    /** 運賃区分有無フラグ */
    private val hasFareType: Boolean
    /** 列車種別 */
    private val trainType: String
    /** 列車種別有無フラグ */
    private val hasTrainType: Boolean
    /** 車両種別 */
    private val carType: String
    /** 車両種別有無フラグ */
    private val hasCarType: Boolean
    /** 設備種別 */
    private val facilityType: String
    /** 設備種別有無フラグ */
    private val hasFacilityType: Boolean
    /** ソート順 */
    private val sortOrder: String
    /** ソート順有無フラグ */
    private val hasSortOrder: Boolean
    /** 昇順フラグ */
    private val isSortAscending: Boolean
    /** 最小選択人数 */
    private val minSeats: Int?
    /** 最大選択人数 */
    private val maxSeats: Int?
    /** 備考 */
    private val note: String?
    /** 出発地名称 */
    private val originName: String
    /** 直通検索フラグ */
    private val isDirectRoute: Boolean
    /** 選択済み列車有無フラグ */
    private var hasSelectedTrain: Boolean
    /** すべて選択フラグ */
    private var isAllSelected: Boolean
    /** 混雑有無フラグ */
    private val isCrowded: Boolean
    /** 予約フロー状態のフラグ */
    private val isChangeFlow: Boolean
    /** 商品一覧（商品とその表示対象の券種を並べたリスト） */
    private val products: List<Any>
    /** 出発日表示フラグ */
    private val hasDepartureDate: Boolean
    /** オフピークフラグ */
    private val isOffPeak: Boolean
    /** 往復フラグ */
    private val isRoundTrip: Boolean
    /** スタンバイフラグ */
    private val isStandby: Boolean
    /** 2行程目フラグ */
    private val isAvailable: Boolean
    /** 選択コード一覧 */
    private val selectedCodes: List<String>
    /** 有効期日 */
    private val time: Time?
    /** 戻りフロー経由フラグ */
    private val isReturnFlowFlag: Boolean

    /**
     * Every val is assigned here once, from screen or flowState. Order matters only where a step
     * reads a field set earlier in this block, as the train list does with hasDepartureDate.
     */
    init {
        isChangeable = screen.isChangeable
        message = screen.message
        isPremium = screen.isPremium
        equipmentType = screen.equipmentType
        showEquipmentIcon = screen.isShowEquipmentIcon
        // True only when the equipment icon is shown and the product is not premium; an icon on a
        // premium screen gives false.
        isStandbyOnly = screen.isShowEquipmentIcon && !isPremium
        // A null message skips getText and yields null, which isNullOrEmpty treats as empty, so
        // hasMessage is false for both a null message and an empty text.
        hasMessage = !message?.getText().isNullOrEmpty()

        displayText = screen.displayText

        searchKey = screen.searchKey
        // Each has-flag in this block is true for any non-empty string, so a single space still
        // counts as present.
        hasSearchKey = screen.searchKey.isNotEmpty()

        remarks = screen.remarks
        hasRemarks = screen.remarks.isNotEmpty()

        departureStation = screen.departureStation
        hasDepartureStation = screen.departureStation.isNotEmpty()

        arrivalStation = screen.arrivalStation
        hasArrivalStation = screen.arrivalStation.isNotEmpty()

        viaStation = screen.viaStation
        hasViaStation = screen.viaStation.isNotEmpty()

        dropOffStation = screen.dropOffStation
        hasDropOffStation = screen.dropOffStation.isNotEmpty()

        seatClass = screen.seatClass
        hasSeatClass = screen.seatClass.isNotEmpty()

        userType = screen.userType
        hasUserType = screen.userType.isNotEmpty()

        fareType = screen.fareType
        hasFareType = screen.fareType.isNotEmpty()

        trainType = screen.trainType
        hasTrainType = screen.trainType.isNotEmpty()

        carType = screen.carType
        hasCarType = screen.carType.isNotEmpty()

        facilityType = screen.facilityType
        hasFacilityType = screen.facilityType.isNotEmpty()

        sortOrder = screen.sortOrder
        hasSortOrder = screen.sortOrder.isNotEmpty()

        isSortAscending = screen.isSortAscending

        minSeats = screen.minSeats
        maxSeats = screen.maxSeats

        note = screen.note

        originName = screen.originName

        isDirectRoute = screen.isDirectRoute

        // 選択済みの列車が存在するかを保持します。
        hasSelectedTrain = screen.trains.any { it.isSelected == true }

        isAllSelected = screen.isAllSelected

        isCrowded = screen.isCrowded

        // This is the only flag taken from flowState rather than from screen.
        isChangeFlow = flowState.isChangeFlow

        // 商品と表示対象の券種を並べたリストとして保持しておきます。
        products = makeProductList(screen.products)

        // Must be assigned before the makeTrainInfos call below, which receives it as an argument.
        hasDepartureDate = screen.isDepartureDateShown

        // Null when screen.trainMessage is null; makeTrainInfos attaches this text to the first
        // train only, or to the single train.
        val trainMessage = screen.trainMessage?.getText()
        trainInfos = makeTrainInfos(screen.trains, hasDepartureDate, trainMessage)

        isOffPeak = screen.isOffPeak

        isRoundTrip = screen.isRoundTrip

        // Reads the same screen.isChangeable as isChangeable, but this is a val, so a later
        // setChangeable call does not change isStandby.
        isStandby = screen.isChangeable

        isAvailable = screen.isSecondFlow()

        selectedCodes = screen.selectedCodes

        time = screen.timeLimit

        isReturnFlowFlag = screen.isReturnFlow
    }

    /**
     * 商品リスト作成処理です。
     * 各商品の直後に、その商品の表示対象の券種を並べます。
     *
     * @param products 商品一覧
     * @return 商品と券種を並べたリスト
     */
    private fun makeProductList(products: List<Product>): List<Any> {
        // For products A (items a1 shown, a2 hidden) and B (no shown items) this yields [A, a1,
        // B]; a product stays even when none of its items are shown. Each inner list is gathered
        // with blockingGet on the calling thread, so the result keeps product order.
        return Observable.fromIterable(products)
            .flatMap { product ->
                // 表示対象の券種のみを抽出します。
                val seats = Observable.fromIterable(product.ticketItems)
                    .filter { it.isShowItem }
                    .toList()
                    .blockingGet()
                // concat emits the product before its items, and filterProducts relies on that
                // order to tie each item to the Product just before it.
                Observable.concat(
                    Observable.just(product),
                    Observable.fromIterable(seats)
                )
            }
            .map<Any> { o -> o }
            .toList()
            .blockingGet()
    }

    /**
     * 列車情報一覧作成処理です。
     *
     * @param trains 列車リスト
     * @param hasDepartureDate 出発日表示フラグ
     * @param message 先頭の列車に表示するメッセージ
     */
    private fun makeTrainInfos(trains: List<Train>, hasDepartureDate: Boolean, message: String?): List<TrainInfo> {
        // With three trains the positions are 1, 2 and 3 and only position 1 gets the message;
        // with one train the position is -1 and it still gets the message; an empty list gives an
        // empty result.
        return trains.map<Train, TrainInfo> { train ->
            // 列車が複数ある場合には番号を付けます。
            if (trains.size > 1) {
                // The position comes from indexOf, which returns the index of the first element
                // equal to train.
                when(val position = trains.indexOf(train)) {
                    // 先頭の列車にのみメッセージを設定します。
                    0 -> TrainInfo(
                        train,
                        position + 1,
                        hasDepartureDate,
                        message
                    )
                    else -> TrainInfo(
                        train,
                        position + 1,
                        hasDepartureDate,
                        null
                    )
                }
            } else {
                // 列車が一つのみの場合は番号を付けません。
                TrainInfo(
                    train,
                    -1,
                    hasDepartureDate,
                    message
                )
            }
        }
    }

    /**
     * 喫煙席を含む商品一覧を選んでいるか (the product option list shows it and may change it).
     */
    var isSmoking: Boolean = false

    /**
     * 座席オプションを取得します。
     */
    fun getSeatOptions() = seatOptions

    /**
     * 予約変更の商品選択かを判定します。
     */
    fun isStandby(): Boolean = isStandby

    /**
     * 2行程目の商品選択かを判定します。
     */
    fun isAvailable(): Boolean = isAvailable

    /**
     * 列車の時刻についての注意を表示するか (trains are shown).
     */
    fun hasFirstTrainInfo(): Boolean = trainInfos.isNotEmpty()
    /**
     * 設備種類を取得します。
     */
    fun getEquipmentType() = equipmentType
    /**
     * 選択コード一覧を取得します。
     */
    fun getSelectedCodes(): List<String> {
        // map builds a new list, so the caller receives a copy rather than the held selectedCodes
        // list.
        return selectedCodes.map { it }.toList()
    }
    /**
     * 列車情報一覧を取得します。
     */
    fun getTrainInfos(): List<TrainInfo> {
        return trainInfos
    }
    /**
     * ソート順を取得します。
     */
    fun getSortOrder(): String {
        return sortOrder
    }
    /**
     * オフピークフラグを取得します。
     */
    fun isOffPeak(): Boolean {
        return isOffPeak
    }
    /**
     * 混雑しているかどうかのフラグを取得します。
     */
    fun isCrowded(): Boolean {
        return isCrowded
    }

    /**
     * 戻りフローかどうかを取得します。
     */
    fun isReturnFlow(): Boolean {
        return isReturnFlow
    }

    /**
     * 降車駅有無フラグを取得します。
     */
    fun hasDropOffStation(): Boolean {
        return hasDropOffStation
    }

    /**
     * 経由駅有無フラグを取得します。
     */
    fun hasViaStation(): Boolean {
        return hasViaStation
    }

    /**
     * 到着駅有無フラグを取得します。
     */
    fun hasArrivalStation(): Boolean {
        return hasArrivalStation
    }

    /**
     * 設備種別有無フラグを取得します。
     */
    fun hasFacilityType(): Boolean {
        return hasFacilityType
    }

    /**
     * 車両種別有無フラグを取得します。
     */
    fun hasCarType(): Boolean {
        return hasCarType
    }

    /**
     * 列車種別有無フラグを取得します。
     */
    fun hasTrainType(): Boolean {
        return hasTrainType
    }

    /**
     * メッセージ有無フラグを取得します。
     */
    fun hasMessage(): Boolean {
        return hasMessage
    }

    /**
     * 選択済みの列車が存在するかを取得します。
     */
    fun hasSelectedTrain(): Boolean {
        return hasSelectedTrain
    }

    /**
     * すべて選択フラグに一致する商品の中に、チェック済みの商品が存在するかを判定します。
     */
    fun hasSelectedProduct(): Boolean {
        // For non-Product entries as? gives null, which never equals a Boolean, so they are
        // filtered out and the cast in any sees only Products. With isAllSelected true, only
        // products whose isSpecial is true are checked for isChecked.
        return products
            .filter { (it as? Product)?.isSpecial == isAllSelected }
            .any { (it as Product).isChecked }
    }

    /**
     * 変更可能フラグを取得します。
     */
    fun isChangeable(): Boolean {
        return isChangeable
    }

    /**
     * 運賃区分有無フラグを取得します。
     */
    fun hasFareType(): Boolean {
        return hasFareType
    }

    /**
     * 利用者区分有無フラグを取得します。
     */
    fun hasUserType(): Boolean {
        return hasUserType
    }

    /**
     * 座席クラス有無フラグを取得します。
     */
    fun hasSeatClass(): Boolean {
        return hasSeatClass
    }

    /**
     * 設備種類アイコン表示かつ非プレミアムのフラグを取得します。
     */
    fun isStandbyOnly(): Boolean {
        return isStandbyOnly
    }

    /**
     * 予約フロー状態のフラグを取得します。
     */
    fun isChangeFlow(): Boolean {
        return isChangeFlow
    }

    /**
     * 出発駅有無フラグを取得します。
     */
    fun hasDepartureStation(): Boolean {
        return hasDepartureStation
    }

    /**
     * 備考有無フラグを取得します。
     */
    fun hasRemarks(): Boolean {
        return hasRemarks
    }

    /**
     * 検索キー有無フラグを取得します。
     */
    fun hasSearchKey(): Boolean {
        return hasSearchKey
    }

    /**
     * 運賃区分、出発駅、降車駅、設備種別のいずれかが存在するかを判定します。
     */
    fun hasTicketDetail(): Boolean {
        // True when any one of these four flags is set; the other presence flags play no part.
        return hasFareType || hasDepartureStation || hasDropOffStation || hasFacilityType
    }

    /**
     * 昇順フラグを取得します。
     */
    fun isSortAscending(): Boolean {
        return isSortAscending
    }

    /**
     * 最小選択人数を取得します。
     */
    fun getMinSeats(): Int? {
        return minSeats
    }

    /**
     * 戻りフロー経由フラグを取得します。
     */
    fun isReturnFlowFlag(): Boolean {
        return isReturnFlowFlag
    }

    /**
     * 出発地名称を取得します。
     */
    fun getOriginName(): String {
        return originName
    }

    /**
     * 設備を選択可能かを判定します。
     * 対象の商品が存在せず、すべて選択済みで、設備種類が指定されている場合に選択可能です。
     */
    fun isEquipmentSelectable(): Boolean {
        // Ticket items and products whose isSpecial is false both count as not special.
        val hasSpecialProduct = products.any { (it as? Product)?.isSpecial ?: false }
        // For example, with no special product, isAllSelected true and a luggage equipment type,
        // this returns true; any special product, or SELECT_UNSPECIFIED, makes it false.
        return !hasSpecialProduct && isAllSelected && equipmentType != SelectEquipmentType.SELECT_UNSPECIFIED
    }

    /**
     * キャプション情報を取得します。
     */
    fun getCaption(): Caption {
        return caption
    }

    /**
     * 往復フラグを取得します。
     */
    fun isRoundTrip(): Boolean {
        return isRoundTrip
    }

    /**
     * 最大選択人数を取得します。
     */
    fun getMaxSeats(): Int? {
        return maxSeats
    }

    /**
     * 直通検索フラグを取得します。
     */
    fun isDirectRoute(): Boolean {
        return isDirectRoute
    }

    /**
     * 到着駅を取得します。
     */
    fun getArrivalStation(): String {
        return arrivalStation
    }

    /**
     * すべて選択フラグを取得します。
     */
    fun isAllSelected(): Boolean {
        return isAllSelected
    }

    /**
     * 降車駅を取得します。
     */
    fun getDropOffStation(): String {
        return dropOffStation
    }

    /**
     * ソート順有無フラグを取得します。
     */
    fun hasSortOrder(): Boolean {
        return hasSortOrder
    }

    /**
     * 経由駅を取得します。
     */
    fun getViaStation(): String {
        return viaStation
    }

    /**
     * 表示テキストを取得します。
     */
    fun getDisplayText(): String {
        return displayText
    }

    /**
     * 列車種別を取得します。
     */
    fun getTrainType(): String {
        return trainType
    }

    /**
     * 変更可能フラグを更新します。
     *
     * @param value 変更可能フラグ
     */
    fun setChangeable(value: Boolean) {
        isChangeable = value
    }

    /**
     * 設備種別を取得します。
     */
    fun getFacilityType(): String {
        return facilityType
    }

    /**
     * すべて選択状態を更新します。
     *
     * @param value 「すべて選択」するか否かの設定結果
     */
    fun setAllSelected(value: Boolean) {
        isAllSelected = value
    }

    /**
     * 車両種別を取得します。
     */
    fun getCarType(): String {
        return carType
    }

    /**
     * いずれかの状態が1の列車が存在するかを判定します。
     */
    fun hasTrainWithStatusOne(): Boolean {
        // Returns true at the first train whose totalSeats or availableSeats equals 1; an empty
        // trainInfos returns false.
        for (info in trainInfos) {
            if (info.totalSeats == 1 || info.availableSeats == 1) {
                return true
            }
        }
        return false
    }

    /**
     * 備考を取得します。
     */
    fun getNote(): String? {
        return note
    }

    /**
     * 検索条件を取得します。
     */
    fun getSearchParams(): SearchParams? {
        return searchParams
    }
    /**
     * 備考情報（列車詳細）を取得します。
     */
    fun getRemarks(): String {
        return remarks
    }
    /**
     * 有効期日を取得します。
     */
    fun getTimeLimit(): Time? {
        return time
    }
    /**
     * 戻り先の画面情報を取得します。
     */
    fun getReturnBeforeScreen(): ReserveReturnBeforeScreen {
        return reserveReturnBeforeScreen
    }
    /**
     * 予約フロー状態を取得します。
     */
    fun getFlowState(): ReserveFlowState {
        return flowState
    }
    /**
     * メッセージを取得します。
     */
    fun getMessage(): LocalizeMessage? {
        return message
    }

    /**
     * 座席クラスを取得します。
     */
    fun getSeatClass(): String {
        return seatClass
    }

    /**
     * 運賃区分を取得します。
     */
    fun getFareType(): String {
        return fareType
    }

    /**
     * 利用者区分を取得します。
     */
    fun getUserType(): String {
        return userType
    }

    /**
     * 検索キーを取得します。
     */
    fun getSearchKey(): String {
        return searchKey
    }

    /**
     * 出発駅を取得します。
     */
    fun getDepartureStation(): String {
        return departureStation
    }

    /**
     * 設備種類に応じたアイコンと文言のリソースIDを取得します。
     *
     * @return アイコンと文言のリソースIDの組。対象外の場合はnull
     */
    fun setDepartureTimeNone(): Pair<Int, Int>? {
        // When the icon is shown, only the two luggage types give a pair, both using icon_normal,
        // and every other type gives null. When it is not shown, every type except
        // SELECT_UNSPECIFIED uses its own resource ids, which must be non-null or !! throws
        // NullPointerException.
        return if (showEquipmentIcon) {
            when (equipmentType) {
                SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE -> Pair(
                    R.drawable.icon_normal,
                    R.string.use_unreserved_seats_and_large_baggage_space
                )
                SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER -> Pair(
                    R.drawable.icon_normal,
                    R.string.use_unreserved_seats_and_large_baggage_corner
                )
                else -> null
            }
        } else {
            when (equipmentType) {
                SelectEquipmentType.SELECT_UNSPECIFIED -> null
                else -> Pair(equipmentType.iconResId!!, equipmentType.labelResId!!)
            }
        }
    }

    /**
     * 引数で指定されたフラグで商品リストを絞込みます。
     * 商品の直後に並ぶ券種は、その商品が対象の場合のみ含めます。
     *
     * @param hasSelectedTrain 絞込みに使うフラグ
     */
    fun filterProducts(hasSelectedTrain: Boolean): List<Any> {
        // isTarget carries the decision made for the last Product seen onto the ticket items that
        // follow it. It starts false, so any entries before the first Product are dropped.
        val list = mutableListOf<Any>()
        var isTarget = false
        for (item in products) {
            if (item is Product) {
                // With the flag true, [A(special), a1, B(not special, common), b1, C(neither), c1]
                // gives [A, a1, B, b1]: A matches the flag, B is common and C fails both tests.
                isTarget = item.isSpecial == hasSelectedTrain || item.isCommon
            }
            if (isTarget) {
                list.add(item)
            }
        }
        return list
    }
}
