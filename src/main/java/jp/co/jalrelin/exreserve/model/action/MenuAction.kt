/*
 * Action built from menu link parameters that always replaces the current screen, with a keep-open
 * flag read through isKeepOpen.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

class MenuAction(menuLinkParameters: ApiRequestBase, private val keepOpen: Boolean = false) :
        Action(request = menuLinkParameters, replaceCurrent = true) {

    fun isKeepOpen() = keepOpen
}
