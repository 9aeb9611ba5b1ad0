/*
 * Holds a tours link URL that is displayable only when flagged and non-empty.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

data class ToursLink(
    private val isDisplay: Boolean,
    val urlString: String?
) : Serializable {
    val isDisplayable: Boolean
        get() = this.isDisplay && !this.urlString.isNullOrEmpty()
}
