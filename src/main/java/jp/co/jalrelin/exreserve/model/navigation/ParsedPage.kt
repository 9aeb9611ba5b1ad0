package jp.co.jalrelin.exreserve.model.navigation

import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase

/**
 * Pairs a page type with its response, which may be null. getPageId returns null when the response
 * is missing.
 */
class ParsedPage(pageType: PageType, response: ApiResponseBase?) {

    private val pageType: PageType = pageType
    val response: ApiResponseBase? = response

    fun getPageType(): PageType {
        return pageType
    }

    fun getPageId(): String? {
        return response?.pageId
    }
}
