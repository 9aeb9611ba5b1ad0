/*
 * Models the two guidance kinds, night and advance, and maps each one to its PreOrderType.
 */
package jp.co.jalrelin.exreserve.model.preorder

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.retrofit.code.PreOrderType

sealed class PreOrderGuidance : Serializable {
    object Night : PreOrderGuidance()
    data class Advance(val message: LocalizeMessage) : PreOrderGuidance()

    /**
     * The when is an exhaustive expression over the sealed subclasses, so any new subclass must
     * add a branch here.
     */
    val type: PreOrderType
        get() = when (this) {
            is Night -> PreOrderType.NIGHT
            is Advance -> PreOrderType.ADVANCE
        }
}
