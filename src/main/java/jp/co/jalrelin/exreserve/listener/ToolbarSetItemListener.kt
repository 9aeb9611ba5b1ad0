/*
 * Callback contract through which toolbar items report a changed caption, a selected caption or a
 * refresh request.
 */
package jp.co.jalrelin.exreserve.listener

import jp.co.jalrelin.exreserve.model.Caption

interface ToolbarSetItemListener {

    fun onCaptionChanged(caption: Caption)

    fun onCaptionSelected(caption: Caption)

    fun onRefresh()

}
