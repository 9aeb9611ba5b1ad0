/*
 * Builds the form request for the reservation change, reservation list, refund and registered ride
 * IC card pages. It inherits every search and selection field of NewReserveApiRequest and adds its
 * own. Each instance reports isModifyReserve as true. The five card slots are private with setters
 * only, so only Gson's serialization reads them. A slot left null is not posted.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request

import java.io.Serializable

/**
 * APIリクエスト: 予約変更・予約一覧・払戻・登録IC乗車券
 *
 * The fields go out under their own names; the reservation fields come from
 * NewReserveApiRequest.
 */
class ModifyReserveApiRequest : NewReserveApiRequest, Serializable {

    /**
     * controlId and requestKey start null, so applyContext can later take the control from the
     * context response.
     */
    constructor(pageId: String?, actionId: String?) : super(pageId, actionId)

    /**
     * requestKey starts null.
     */
    constructor(controlId: String?, pageId: String?, actionId: String?) : super(controlId, pageId, actionId)

    /**
     * Sets all four envelope ids up front, passing them through NewReserveApiRequest to
     * ApiRequestBase.
     */
    constructor(controlId: String?, pageId: String?, actionId: String?, requestKey: String?) : super(controlId, pageId, actionId, requestKey)

    /**
     * True for every request built with this class, whether it is a change, list, refund or ride
     * IC request.
     */
    override val isModifyReserve: Boolean
        get() = true

    // 予約一覧で選んだ予約の番号 (1-based)
    var ticketNumber: String? = null

    // 認証前の予約一覧: 会員ID (端末トークンは deviceToken)
    var userId: String? = null

    // 払戻・一部払戻で選んだ旅程 / 座席・人 (comma-separated ids)
    var refundTarget: String? = null

    // ワンタイムパスワード・確認番号
    var confirmNumber: String? = null

    // 登録IC乗車券指定: the IDi chosen per ticket, comma-separated in ticket order
    var icCardList: String? = null

    // 登録IC乗車券 (5 slots): 名称, 番号, 新規フラグ

    private var card1Name: String? = null

    /**
     * Slot fields have no getters. A value set here only reaches the server through serialization,
     * under the field name card1Name.
     */
    fun setCard1Name(card1Name: String?) {
        this.card1Name = card1Name
    }

    private var card1Number: String? = null

    fun setCard1Number(card1Number: String?) {
        this.card1Number = card1Number
    }

    private var card1NewFlag: String? = null

    fun setCard1NewFlag(card1NewFlag: String?) {
        this.card1NewFlag = card1NewFlag
    }

    private var card2Name: String? = null

    fun setCard2Name(card2Name: String?) {
        this.card2Name = card2Name
    }

    private var card2Number: String? = null

    fun setCard2Number(card2Number: String?) {
        this.card2Number = card2Number
    }

    private var card2NewFlag: String? = null

    fun setCard2NewFlag(card2NewFlag: String?) {
        this.card2NewFlag = card2NewFlag
    }

    private var card3Name: String? = null

    fun setCard3Name(card3Name: String?) {
        this.card3Name = card3Name
    }

    private var card3Number: String? = null

    fun setCard3Number(card3Number: String?) {
        this.card3Number = card3Number
    }

    private var card3NewFlag: String? = null

    fun setCard3NewFlag(card3NewFlag: String?) {
        this.card3NewFlag = card3NewFlag
    }

    private var card4Name: String? = null

    fun setCard4Name(card4Name: String?) {
        this.card4Name = card4Name
    }

    private var card4Number: String? = null

    fun setCard4Number(card4Number: String?) {
        this.card4Number = card4Number
    }

    private var card4NewFlag: String? = null

    fun setCard4NewFlag(card4NewFlag: String?) {
        this.card4NewFlag = card4NewFlag
    }

    private var card5Name: String? = null

    fun setCard5Name(card5Name: String?) {
        this.card5Name = card5Name
    }

    private var card5Number: String? = null

    fun setCard5Number(card5Number: String?) {
        this.card5Number = card5Number
    }

    private var card5NewFlag: String? = null

    /**
     * Passing null clears the last slot, so the field is left out of the posted form.
     */
    fun setCard5NewFlag(card5NewFlag: String?) {
        this.card5NewFlag = card5NewFlag
    }
}
