/*
 * Writes the activity's waitingForCallbackFromAuthWeb flag into a Bundle and reads it back, so a
 * pending auth web callback is still known after the activity is recreated.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

/**
 * Activity State Saver
 */
class `ExternalServiceLinkActivity$$StateSaver`<T : ExternalServiceLinkActivity> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity\$\$StateSaver", BUNDLERS)
    }

    override fun save(target: T, bundle: Bundle) {
        // Save and restore use the same key string; changing one without the other loses the flag.
        HELPER.putBoolean(bundle, "WaitingForCallbackFromAuthWeb", target.waitingForCallbackFromAuthWeb)
    }

    override fun restore(target: T, bundle: Bundle) {
        target.waitingForCallbackFromAuthWeb = HELPER.getBoolean(bundle, "WaitingForCallbackFromAuthWeb")
    }
}
