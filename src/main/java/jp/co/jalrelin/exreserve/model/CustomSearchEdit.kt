/*
 * Pairs a Long id with a CustomSearch that can be reassigned later.
 */
package jp.co.jalrelin.exreserve.model

import jp.co.jalrelin.exreserve.realm.model.CustomSearch

data class CustomSearchEdit(
    val id: Long,
    var customSearch: CustomSearch
)
