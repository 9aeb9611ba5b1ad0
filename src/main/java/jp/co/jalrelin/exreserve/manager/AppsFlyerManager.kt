/*
 * Wraps the AppsFlyer SDK. init2 initializes and starts it for the application, and the track
 * methods log login, registration and booking events with the credit company code as their only
 * event value. trackLogin and trackTravelBooking send the code stored by setCreditCompany, which
 * is an empty string until it is set. trackRegistrationComplete takes the code as an argument
 * instead.
 */
package jp.co.jalrelin.exreserve.manager

import android.app.Application
import android.content.Context

import com.appsflyer.AppsFlyerLib

import java.util.HashMap

object AppsFlyerManager {

    private var creditCompany: String = ""

    fun init2(app: Application) {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, app)
        AppsFlyerLib.getInstance().start(app)
    }

    /**
     * Events are logged against the application context, whatever context the caller passes.
     */
    private fun logEvent2(contextObject: Context, eventName: String, eventValues: Map<String, Any>) {

        // Track an in-app event
        AppsFlyerLib.getInstance().logEvent(contextObject.applicationContext, eventName, eventValues)
    }

    fun trackLogin(context: Context) {
        val eventValues = HashMap<String, String>()
        eventValues["cp_daihyo_credit_cd"] = creditCompany

        logEvent2(context, "af_login", eventValues)
    }

    /**
     * The parameter shadows the stored field, which this call neither reads nor updates.
     */
    fun trackRegistrationComplete(context: Context, creditCompany: String) {
        val eventValues = HashMap<String, String>()
        eventValues["cp_daihyo_credit_cd"] = creditCompany

        logEvent2(context, "af_complete_registration", eventValues)
    }

    fun trackTravelBooking(context: Context) {
        val eventValues = HashMap<String, String>()
        eventValues["cp_daihyo_credit_cd"] = creditCompany

        logEvent2(context, "af_travel_booking", eventValues)
    }

    fun setCreditCompany(creditCompany: String) {
        this.creditCompany = creditCompany
    }
}
