package jp.co.jalrelin.exreserve.model.retrofit

import java.io.Serializable

/**
 * APIレスポンス: 共通項目
 *
 * Gson fills the fields by name from the JSON object inside the answer page, so the JSON keys are
 * the field names below. Every field is null when its key is absent.
 */
open class ApiResponseBase : CHResponse, Serializable {
    // 制御ID (e.g. RSWP120Control)
    override var controlId: String? = null
    // 画面ID; the initial parser may rewrite it to route to another page
    var pageId: String? = null
    // セッションキー, sent back with the next request
    override var sessionKey: String? = null
    // 結果コード
    var resultCode: Int? = null
    // メッセージID; non-empty on an error page
    var messageId: String? = null
    // 通番 (pageId/actionId/counter)
    var seqNo: String? = null
    // メンテナンス中は "Sorry…"
    var sorry: String? = null
    // お知らせ (comma-separated message ids)
    var note: String? = null
    // システム日付 yyyyMMdd
    var systemDate: String? = null
    // システム時刻 HHmmss
    var systemTime: String? = null
    // API URI, e.g. https://…/RSV_P/p1/ClientServiceSp/v7
    var spApiUri: String? = null
    // 戻るボタン表示フラグ "1"/"0"
    var retButtonDisplayFlag: String? = null
    // メニューボタン表示フラグ "1"/"0"
    var menuButtonDisplayFlag: String? = null
    // 終了ボタン表示フラグ "1"/"0"
    var endButtonDisplayFlag: String? = null
}
