package jp.co.jalrelin.exreserve.viewmodel.mail

import java.io.Serializable

/**
 * 不通メールの説明画面の表示内容.
 *
 * @param mailAddress 説明文(不通メールのメッセージ)
 * @param creditCompany クレジットカード会社(会員種別)
 * @param hasAllUndelivered 登録ボタンを表示するか
 * @param hasSomeUndelivered 再認証ボタンを表示するか
 * @param showRegisterLater 「あとで登録」ボタンを表示するか
 * @param controlFlag 追記の注意を強調するか
 * @param appendCaution 追記の注意(コントロールメッセージ)
 */
class UnReachMailDescriptionViewModel(
    private val mailAddress: String,
    val creditCompany: String,
    val hasAllUndelivered: Boolean,
    val hasSomeUndelivered: Boolean,
    val showRegisterLater: Boolean,
    private val controlFlag: Boolean,
    private val appendCaution: String = ""
) : Serializable {

    fun getDescription(): String = mailAddress

    fun getAppendCaution(): String = appendCaution

    fun isCautionEmphasized(): Boolean = controlFlag
}
