/*
 * On each emission, copies the string in the shared reference into the activity's last advance
 * caution flag. The flag stays unchanged while the reference holds null, and the emitted screen is
 * ignored.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.NormalScreen

import kotlin.jvm.internal.Ref

internal class CompleteReservationPaymentConsumer<R>(private val flagRef: Ref.ObjectRef<String>, private val activity: ReserveActivity)
    : Consumer<R> where R: NormalScreen {
    override fun accept(t: R) {
        applyPaymentCautionFlag(t)
    }

    fun applyPaymentCautionFlag(t: R) { flagRef.element?.also { activity.lastAdvanceCautionFlg = it } }
}
