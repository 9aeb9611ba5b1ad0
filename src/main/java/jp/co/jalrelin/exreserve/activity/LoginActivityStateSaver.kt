/*
 * Saves and restores two LoginActivity fields in a Bundle through the state library's
 * InjectionHelper, using fixed keys. save and restore must use the same key strings, or a restored
 * field comes back empty.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.model.RouteSearchSiteParameter

class `LoginActivity$$StateSaver`<T: LoginActivity>: Injector.Object<T>() {
    companion object {
        /**
         * This map stays empty here, so no custom bundlers are registered and only the helper's
         * built-in serializable and boolean handling is used.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "jp.co.jalrelin.exreserve.activity.LoginActivity\$\$StateSaver",
            BUNDLERS
        )
    }

    override fun restore(target: T, source: Bundle) {
        // The cast is to a nullable type, so a null value is assigned as null instead of throwing.
        target.routeSearchSiteParameter = HELPER.getSerializable(source, "RouteSearchSiteParameter") as RouteSearchSiteParameter?
        target.waitingForExternalIdLoginCallback = HELPER.getBoolean(source, "WaitingForExternalIdLoginCallback")
    }

    override fun save(target: T, source: Bundle) {
        HELPER.putSerializable(source, "RouteSearchSiteParameter", target.routeSearchSiteParameter)
        HELPER.putBoolean(source, "WaitingForExternalIdLoginCallback", target.waitingForExternalIdLoginCallback)
    }
}
