package jp.co.jalrelin.exreserve.model

import jp.co.jalrelin.exreserve.manager.ActionBarManager

/**
 * @brief ActionBarを編集可能にするinterface.
 * 
 */
interface ActionBarEditable {
    /**
     * @brief ActionBarManagerを取得.
     *  
     */
    val actionBarManager: ActionBarManager
}
