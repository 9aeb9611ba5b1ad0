/*
 * Models green program status: either NoPoint, or HasPoint with a point and two expiry records.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

sealed class GreenProgram : Serializable {
    object NoPoint : GreenProgram()
    data class HasPoint(
            val point: Point,
            private val expireInfo1: GreenProgramExpireInfo,
            private val expireInfo2: GreenProgramExpireInfo
    ) : GreenProgram()
}
