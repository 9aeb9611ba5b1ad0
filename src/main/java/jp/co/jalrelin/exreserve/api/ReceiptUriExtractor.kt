/*
 * Pulls the ApiResponseBase from a Screen's page; if either the page or its response is null, a
 * NullPointerException errors the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.screen.Screen

object ReceiptUriExtractor : Function<Screen, ApiResponseBase> {
    override fun apply(s: Screen): ApiResponseBase = run {
        return@run s.page?.response!!
    }
}
