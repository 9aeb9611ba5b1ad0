package jp.co.jalrelin.exreserve.extension

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.manager.FirebaseTrackingManager

/**
 * Firebase Analytics にイベントを送信する.
 */
fun Context.logAnalyticsEvent(event: String, params: Bundle?) {
    FirebaseAnalytics.getInstance(this).logEvent(event, params)
}

/**
 * Firebase Analytics にイベントを送信する. Nothing is sent while the fragment is detached.
 */
fun Fragment.logAnalyticsEvent(event: String, params: Bundle?) {
    context?.logAnalyticsEvent(event, params)
}

/**
 * 保存されている送信可否をFirebase Analyticsに反映する.
 */
fun Fragment.setupAnalytics() {
    val context = context ?: return
    FirebaseAnalytics.getInstance(context)
        .setAnalyticsCollectionEnabled(FirebaseTrackingManager.isTrackingEnabled(context))
}
