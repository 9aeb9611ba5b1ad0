/*
 * Callback contract that a host implements to receive a completed pass reminder Identification and
 * the debug API number text. There is one method per service: SmartEx, J-WEST and Express.
 */
package jp.co.jalrelin.exreserve.fragment.passreminder

import jp.co.jalrelin.exreserve.model.Identification

interface IPassReminderInput {

    /**
     * form で入力された内容を指定する
     */
    fun submitSmartEx(identification: Identification, apiNumberForDebug: String)

    /**
     * form で入力された内容を指定する
     */
    fun submitJWestReminder(identification: Identification, apiNumberForDebug: String)

    /**
     * form で入力された内容を指定する
     */
    fun submitExpressReminder(identification: Identification, apiNumberForDebug: String)

}
