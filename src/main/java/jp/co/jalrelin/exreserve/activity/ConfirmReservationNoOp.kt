/*
 * Provides a shared () -> Unit callback whose invocation does nothing.
 */
package jp.co.jalrelin.exreserve.activity

internal object ConfirmReservationNoOp: () -> Unit {
    override fun invoke() {
        // 処理なし
    }
}
