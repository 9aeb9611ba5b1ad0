/*
 * Saves and restores ErrorActivity's navigatorError in a Bundle through the evernote state
 * library's Injector, so the error on display survives recreation of the activity. save writes the
 * field under "NavigatorError" and restore reads that key back into it. The shared HELPER is built
 * once for the class and uses a bundler map that nothing here fills.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError

/**
 * ErrorActivityの状態を復元・保存するクラス
 */
open class `ErrorActivity$$StateSaver`<T : ErrorActivity> : Injector.Object<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "jp.co.jalrelin.exreserve.activity.ErrorActivity\$\$StateSaver",
            BUNDLERS
        )
    }

    override fun restore(target: T, state: Bundle?) {
        target.navigatorError = HELPER.getSerializable(
            state, "NavigatorError"
        ) as NavigatorError?
    }

    /**
     * This key must match the one restore reads, or the error is lost after recreation.
     */
    override fun save(target: T, state: Bundle) {
        HELPER.putSerializable(state, "NavigatorError", target.navigatorError)
    }
}
