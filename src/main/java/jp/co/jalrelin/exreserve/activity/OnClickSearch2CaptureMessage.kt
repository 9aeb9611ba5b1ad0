/*
 * Copies the pre-order page's advance registration message into a ref shared with other stages.
 * Those stages can then show the message instead of the next screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import kotlin.jvm.internal.Ref

internal class OnClickSearch2CaptureMessage(
    private val message: Ref.ObjectRef<LocalizeMessage?>
) : Consumer<PreOrderAdvanceInformationScreen> {

    override fun accept(screen: PreOrderAdvanceInformationScreen) {
        // Each pre-order screen overwrites the ref, so the last one seen wins.
        message.element = screen.advanceRegistrationMessage
    }
}
