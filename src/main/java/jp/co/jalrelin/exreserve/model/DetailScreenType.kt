/*
 * Sealed set of payloads, one per kind of detail content, handed to activities or fragments that
 * show details. Each subclass carries only the data its screen needs, and the Serializable
 * supertype lets any of them be serialized. Data classes compare by their values and the object
 * cases by identity. ProductDetail is a plain class whose view model is assigned after
 * construction.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.viewmodel.information.TopInformationViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoInputErrorValidationViewModel

/**
 * @brief 詳細を表示するアクティビティ又はフラグメントで共通的に使用する型.
 */
sealed class DetailScreenType : Serializable {
    /**
     * @brief トップのお知らせの表示に必要なデータを保持.
     *
     * @property topInformationViewModel お知らせ表示するのに必要なデータ
     */
    data class TopInformation(val topInformationViewModel: TopInformationViewModel) : DetailScreenType()
    /**
     * @brief お知らせの表示に必要なデータを保持.
     */
    data class Information(val information: jp.co.jalrelin.exreserve.model.Information.Internal) : DetailScreenType()
    /**
     * @brief 本文を表示する.
     *
     * @property resId 表示する文言のリソースID.
     */
    data class Description(val resId: Int) : DetailScreenType()

    /**
     * @brief パスワード変更画面.
     */
    object ChangePassword : DetailScreenType()

    /**
     * @brief IC詳細画面.
     */
    object ICDetail : DetailScreenType()

    /**
     * @brief キャプションを表示.
     */
    data class Caption(val caption: jp.co.jalrelin.exreserve.model.Caption) : DetailScreenType()

    /**
     * @brief ユーザー情報の入力不備確認.
     *
     * @property userInfoInputErrorValidationViewModel 入力不備の表示に必要なデータ
     */
    data class UserInfoInputError(val userInfoInputErrorValidationViewModel: UserInfoInputErrorValidationViewModel) : DetailScreenType()

    /**
     * @brief 商品詳細画面.
     */
    class ProductDetail : DetailScreenType() {
        /**
         * Must be assigned before equals, hashCode or toString runs, since reading it earlier
         * throws UninitializedPropertyAccessException.
         */
        lateinit var productDetailViewModel: ProductDetailViewModel

        /**
         * Hand-written because a property declared in the class body would be left out of a data
         * class's generated equals. Two instances are equal when their view models are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ProductDetail) {
                return false
            }
            return productDetailViewModel == other.productDetailViewModel
        }

        /**
         * Matches equals, so instances with equal view models also share a hash code.
         */
        override fun hashCode(): Int {
            return productDetailViewModel.hashCode()
        }

        /**
         * Uses the same format a data class would generate, with the view model's own string
         * inside.
         */
        override fun toString(): String {
            return "ProductDetail(productDetailViewModel=$productDetailViewModel)"
        }
    }

    /**
     * @brief 列車一覧のキャプションを表示.
     */
    data class TrainListCaption(val caption: jp.co.jalrelin.exreserve.model.Caption) : DetailScreenType()

    /**
     * @brief WebViewを表示.
     */
    data class WebView(val title: String, val url: String) : DetailScreenType()

    /**
    * @brief JWestのIDリマインダー画面.
     */
    object IDReminderJWest : DetailScreenType()

    /**
     * @brief 初回アクティベーション時のお知らせ画面.
     */
    object FirstActivationInformation : DetailScreenType()
}
