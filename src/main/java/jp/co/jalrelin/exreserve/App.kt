/*
 * Sets up app-wide services at process start and then watches activity lifecycles to decide when
 * to send the user back to LoginActivity. onCreate initializes Firebase, creates the notification
 * channel on Android O and later, builds and injects the Dagger component, and then initializes
 * the database, logging and the two manager singletons before registering ActivityMonitor.
 * ActivityMonitor counts started activities to tell when the app goes to the background and
 * returns. On the first start after a return, it sends the user to LoginActivity if the time away
 * reaches the session timeout or the locale has changed. It also records each resumed activity in
 * a weak reference that getCurrentActivity reads.
 */
package jp.co.jalrelin.exreserve

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.google.firebase.FirebaseApp
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import jp.co.jalrelin.exreserve.activity.BaseActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.di.ApiClientModule
import jp.co.jalrelin.exreserve.di.AppComponent
import jp.co.jalrelin.exreserve.di.AppModule
import jp.co.jalrelin.exreserve.di.DaggerAppComponent
import jp.co.jalrelin.exreserve.di.PreferenceModule
import jp.co.jalrelin.exreserve.di.RepositoryModule
import jp.co.jalrelin.exreserve.manager.AppsFlyerManager
import jp.co.jalrelin.exreserve.manager.EvergageManager
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.realm.Database
import jp.co.jalrelin.exreserve.util.StringUtil
import timber.log.Timber

class App : Application() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        // create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_id)
            val descriptionText = getString(StringUtil.getInformationLabelResId())
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The constructor takes id, user-visible name and importance, so descriptionText
            // becomes the channel's visible name; re-creating a channel with the same id on each
            // launch updates it rather than adding a second one.
            val channel = NotificationChannel(name, descriptionText, importance)
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Built before Database.initialize and the managers, so everything after this line can
        // rely on an injected App.
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).preferenceModule(PreferenceModule())
            .repositoryModule(RepositoryModule()).apiClientModule(ApiClientModule()).build()
        appComponent.inject(this)
        Database.initialize(this)

        Timber.plant(CrashReportingTree())
        EvergageManager.initialize(this)
        AppsFlyerManager.init2(this)

        registerActivityLifecycleCallbacks(ActivityMonitor())
    }

    /**
     * Weak so a finished activity can be garbage collected; it is only written in
     * onActivityResumed.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity? {
        // Returns null when nothing has resumed yet, the activity was collected, or it is already
        // destroyed.
        return currentActivityRef?.get()?.takeIf { !it.isDestroyed }
    }

    private class CrashReportingTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Discards all log output
        }
    }

    private class ActivityMonitor : Application.ActivityLifecycleCallbacks {
        /**
         * Started minus stopped activities; 0 means no activity is visible.
         */
        private var startedCount = 0
        private var backgroundSince: Date? = null
        private var selectedLocale: Locale? = null
        /**
         * Fixed once per monitor, so per-app locales are read only on Android 13 or later and only
         * when Binary.isForeign is false.
         */
        private val supportsPerAppLocale = !Binary.isForeign &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Restores the locale only while it is unset, so after process death the first
            // recreated activity's saved bundle supplies it.
            if (selectedLocale == null) {
                if (savedInstanceState != null && savedInstanceState.containsKey(
                        "selectedLocale"
                    )
                )
                    selectedLocale =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            savedInstanceState.getSerializable(
                                "selectedLocale",
                                Locale::class.java
                            )
                        } else {
                            savedInstanceState.getSerializable(
                                "selectedLocale"
                            ) as Locale
                        }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // do nothing
        }

        override fun onActivityResumed(activity: Activity) {
            (activity.application as? App)?.currentActivityRef = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // do nothing
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
            // Written into every activity's state so the choice survives process death and is read
            // back in onActivityCreated.
            outState.putSerializable("selectedLocale", selectedLocale)
        }

        override fun onActivityStarted(activity: Activity) {
            ++startedCount

            val savedAppLocale =
                if (supportsPerAppLocale) AppCompatDelegate.getApplicationLocales() else null
            // Stored app locales are re-applied only on the first start (count 1) or whenever
            // LoginActivity starts.
            if (savedAppLocale != null &&
                (startedCount <= 1 || activity is LoginActivity)
            )
                applyLocale(savedAppLocale)

            // The first stored app locale wins; with none stored, the JVM default is used.
            val currentLocale = if (savedAppLocale == null || savedAppLocale.isEmpty()) {
                Locale.getDefault()
            } else {
                savedAppLocale.get(0) ?: Locale.getDefault()
            }

            // Seeding on first sight means the first start never sees a mismatch.
            if (selectedLocale == null)
                selectedLocale = currentLocale

            // Only the activity that brings the app back to the foreground runs the checks below;
            // for example, if A opens B, B starts (count 2) before A stops and returns here.
            if (startedCount > 1) return

            // LoginActivity accepts the current locale without redirecting, since the redirects
            // below target LoginActivity itself.
            if (activity is LoginActivity) {
                if (!Binary.isForeign && currentLocale != selectedLocale)
                    selectedLocale = currentLocale
                return
            }

            backgroundSince?.also {
                val now = Date()
                // Example: backgrounded at 10:00:00 and started at 10:07:30 gives 450000 ms, which
                // is at least 420000, so login is shown if the other conditions hold.
                val sessionTime = now.time - it.time
                if (it.before(now) && activity is BaseActivity && activity.isTapGuardExempt() &&
                    sessionTime >= SESSION_TIMEOUT_MILLIS
                )
                    startLoginActivity(activity)
                // Cleared after each check so one background period is judged only once.
                backgroundSince = null
            }

            if (currentLocale != selectedLocale) {
                // With Binary.isForeign the default locale is forced to English and recorded;
                // otherwise the new locale is recorded and the user is restarted at login.
                if (Binary.isForeign) {
                    Locale.setDefault(Locale.ENGLISH)
                    selectedLocale = Locale.getDefault()
                } else {
                    selectedLocale = currentLocale
                    startLoginActivity(activity)
                }
            }
        }

        private fun applyLocale(localeList: LocaleListCompat) {
            if (localeList.isEmpty())
                // An empty list clears app-specific locales, so the system locale applies.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
            else
                AppCompatDelegate.setApplicationLocales(localeList)
        }

        private fun startLoginActivity(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            // CLEAR_TOP finishes activities above an existing LoginActivity in the task instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        override fun onActivityStopped(activity: Activity) {
            --startedCount

            // The timestamp is taken only when the last visible activity stops.
            if (startedCount == 0) backgroundSince = Date()
        }

        companion object {
            // 7 minutes in the background before the login screen is shown again
            private const val SESSION_TIMEOUT_MILLIS = 420000L
        }
    }
}
