package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.realm.model.ProductDefine

/**
 * 商品詳細画面 ViewModel. The texts are copied out of the Realm object, which cannot be kept
 * outside its Realm.
 *
 * @param productDefine 商品定義
 */
class ProductDetailViewModel(productDefine: ProductDefine) : Serializable {

    /** 商品名 */
    val name: String = productDefine.name ?: ""

    /** 商品の説明 */
    val detail: String = productDefine.description ?: ""
}
