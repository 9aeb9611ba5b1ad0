/*
 * Maps each ProductDefine to a new ProductDetailViewModel built from it, so a stream of product
 * definitions becomes a stream of detail view models.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.realm.model.ProductDefine
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductDetailViewModel

internal object ProductGuideMapper : Function<ProductDefine, ProductDetailViewModel> {
    override fun apply(t: ProductDefine): ProductDetailViewModel {
        return ProductDetailViewModel(t)
    }

}
