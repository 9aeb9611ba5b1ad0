/*
 * Holds the texts of one error screen, each kept either as a string resource ID or as a literal
 * string. Each getter goes through textOf: a literal comes first, then the resource through the
 * given context, and otherwise an empty string. The fixed constants set only resource IDs, so
 * their text is looked up again on each call. create sets only literals, so its texts never come
 * from resources.
 */
package jp.co.jalrelin.exreserve.model.enums

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.R

/**
 * エラー画面に表示する文言
 *
 * Each text is either a string resource or a literal; a literal wins. Equality is by value, so
 * a value read back from a Bundle still equals the constant it was made from.
 */
data class ErrorFragmentValue(
    private val titleResId: Int? = null,
    private val title: String? = null,
    private val descriptionResId: Int? = null,
    private val description: String? = null,
    private val errorMessage: String? = null,
    private val buttonTitleResId: Int? = null,
    private val buttonTitle: String? = null
) : Serializable {

    /** タイトル */
    fun getTitle(context: Context): String = textOf(context, title, titleResId)

    /** 説明 */
    fun getDescription(context: Context): String = textOf(context, description, descriptionResId)

    /** エラーメッセージ(空の場合はレイアウトの文言のまま) */
    fun getErrorMessage(context: Context): String = errorMessage ?: ""

    /** ボタンの文言(空の場合はレイアウトの文言のまま) */
    fun getButtonTitle(context: Context): String = textOf(context, buttonTitle, buttonTitleResId)

    /**
     * A literal wins even when it is empty: create turns a null title into "", so getTitle gives
     * "". With text null and resId set, the result is context.getString(resId). With both null, it
     * is "".
     */
    private fun textOf(context: Context, text: String?, resId: Int?): String =
        text ?: resId?.let { context.getString(it) } ?: ""

    /**
     * These constants keep resource IDs, not text, so the words follow the context passed to each
     * getter. create keeps errorMessage as given, so a null message makes getErrorMessage return
     * "".
     */
    companion object {
        /** 通常のエラー */
        val DEFAULT = ErrorFragmentValue(
            titleResId = R.string.error_default_title,
            descriptionResId = R.string.error_default_description
        )

        /** サービス停止中(Sorry) */
        val SORRY = ErrorFragmentValue(
            titleResId = R.string.error_sorry_title,
            descriptionResId = R.string.error_sorry_description
        )

        /** アプリ設定の取得失敗 */
        val APP_CONFIG = ErrorFragmentValue(
            titleResId = R.string.error_app_config_title,
            descriptionResId = R.string.error_app_config_description
        )

        /** EX-IC規約未同意 */
        val UN_AGREE_EXIC = ErrorFragmentValue(
            titleResId = R.string.error_unagree_plus_ex_user_title,
            descriptionResId = R.string.error_un_agree_exic_description
        )

        /**
         * メッセージ定義の文言から生成する.
         */
        fun create(title: String?, description: String?, errorMessage: String?, buttonTitle: String) =
            ErrorFragmentValue(
                title = title ?: "",
                description = description ?: "",
                errorMessage = errorMessage,
                buttonTitle = buttonTitle
            )
    }
}
