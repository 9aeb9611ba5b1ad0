package jp.co.jalrelin.exreserve.model.retrofit.request

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * APIリクエスト: 履歴照会
 *
 * The fields go out under their own names.
 */
class HistoryApiRequest : ApiRequestBase, Serializable {

    constructor(pageId: String?, actionId: String?) : super(pageId, actionId)

    constructor(controlId: String?, pageId: String?, actionId: String?) : super(controlId, pageId, actionId)

    constructor(controlId: String?, pageId: String?, actionId: String?, requestKey: String?) : super(controlId, pageId, actionId, requestKey)

    // 照会期間 yyyyMMdd
    var startDate: String? = null
    var endDate: String? = null

    // 変更履歴の番号 (1-based)
    var historyIndex: String? = null

    // 領収書: 予約番号, 種別, 宛名 (会社名, 氏名)
    var reservedNumber: String? = null
    var receiptType: String? = null
    var companyName: String? = null
    var name: String? = null
}
