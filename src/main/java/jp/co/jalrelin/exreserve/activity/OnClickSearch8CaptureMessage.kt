/*
 * Stores the pre-order page's advance registration message in a shared ref. Other stages holding
 * the same ref can show it instead of the next screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import kotlin.jvm.internal.Ref

internal class OnClickSearch8CaptureMessage(
    private val message: Ref.ObjectRef<LocalizeMessage?>
) : Consumer<PreOrderAdvanceInformationScreen> {

    override fun accept(screen: PreOrderAdvanceInformationScreen) {
        // Every pre-order screen overwrites the ref, so only the most recent message is kept.
        message.element = screen.advanceRegistrationMessage
    }
}
