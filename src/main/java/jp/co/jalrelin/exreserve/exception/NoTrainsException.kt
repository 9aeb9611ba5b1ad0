/*
 * Carries a LocalizeMessage for the no-trains case. The exception's own message is left null.
 */
package jp.co.jalrelin.exreserve.exception

import jp.co.jalrelin.exreserve.model.LocalizeMessage

class NoTrainsException(noTrainMessage: LocalizeMessage) : Exception() {

    private val trainMessage = noTrainMessage
    val localizeMessage: LocalizeMessage
        get() = trainMessage
}
