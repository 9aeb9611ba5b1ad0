/*
 * Receives app-link VIEW intents whose json query parameter carries a Base64-encoded UTF-8 JSON
 * result from an external ID flow, and hands that result to the screen that is waiting for it.
 * Both onCreate and onNewIntent run processIntent, which calls parseResponse, then
 * dispatchResponse, then finishes this activity. CallbackType picks the response class from the
 * URI path. A result is delivered only when the app's current activity is the matching screen with
 * its waiting flag set; if there is no current activity, the login screen is opened without a
 * result.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.google.gson.Gson
import java.nio.charset.Charset
import jp.co.jalrelin.exreserve.App
import jp.co.jalrelin.exreserve.extension.isIgnorableIntent
import jp.co.jalrelin.exreserve.model.AppLinkTrustHosts
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdAuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse

class ExternalServiceLinkCallbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        processIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // processIntent reads the activity's intent property, so it must be replaced here or the
        // intent from onCreate would be parsed again.
        setIntent(intent)

        processIntent()
    }

    private fun processIntent() {
        // Any exception while parsing, such as a missing json parameter, bad Base64 or malformed
        // JSON, becomes null, so dispatch and finish still run.
        val response = runCatching { parseResponse(intent) }.getOrNull()
        dispatchResponse(response)
        // Runs on every path, so this activity never stays on screen.
        finish()
    }

    private fun parseResponse(intent: Intent?): ApiResponseBase? {
        if (intent == null || intent.action != Intent.ACTION_VIEW) {
            return null
        }
        // Intents that are not ACTION_VIEW, that isIgnorableIntent flags, that have no data URI,
        // or whose URI isTrustedUri rejects all give null.
        if (intent.isIgnorableIntent()) return null
        val uri = intent.data ?: return null

        if (!AppLinkTrustHosts.isTrustedUri(uri)) {
            return null
        }

        return when (CallbackType.fromUri(uri)) {
            CallbackType.LINKING -> {
                Gson().fromJson(
                    String(Base64.decode(uri.getQueryParameter("json"), Base64.DEFAULT), Charset.forName("UTF-8")),
                    ExternalIdLinkApiResponse::class.java
                )
            }
            CallbackType.LOGIN -> {
                Gson().fromJson(
                    String(Base64.decode(uri.getQueryParameter("json"), Base64.DEFAULT), Charset.forName("UTF-8")),
                    ExternalIdAuthApiResponse::class.java
                )
            }
            null -> null
        }
    }

    private fun dispatchResponse(response: ApiResponseBase?) {
        // If application is not an App, nothing is dispatched.
        val app = application as App? ?: return
        val activity = app.getCurrentActivity()

        if (activity == null) {
            openLoginActivity(null)
        } else {
            // A null response, or a response of either type reaching a screen that does not match
            // it or is not waiting, opens nothing.
            when (response) {
                is ExternalIdLinkApiResponse -> {
                    if (activity is ExternalServiceLinkActivity) {
                        if (activity.waitingForCallbackFromAuthWeb) {
                            openServiceLinkActivity(response)
                        }
                    }
                }

                is ExternalIdAuthApiResponse -> {
                    if (activity is LoginActivity && activity.waitingForExternalIdLoginCallback) {
                        openLoginActivity(response)
                    }
                }
            }
        }
    }

    private fun openServiceLinkActivity(externalIdApiResponse: ExternalIdLinkApiResponse) {
        startActivity(
            ExternalServiceLinkActivity.createIntentForAuthResponse(this, externalIdApiResponse).apply {
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance of the
                // target and delivers the intent to that instance instead of stacking a new one.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
        )
    }

    private fun openLoginActivity(externalIdApiResponse: ExternalIdAuthApiResponse?) {
        startActivity(
            if (externalIdApiResponse == null) {
                LoginActivity.createIntent(this)
            } else {
                LoginActivity.createIntent(this, externalIdApiResponse)
            }.apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
        )
    }

    enum class CallbackType(val pathSegment: String) {
        LOGIN("external_service_auth"),
        LINKING("external_service_link");

        companion object {
            /**
             * Entries are checked in declaration order, so LOGIN is tried before LINKING. For
             * example, "/RSV_P/external_service_auth" matches LOGIN exactly, and
             * "/RSV_P/p1/external_service_link" matches LINKING through the regex. A null path or
             * a path matching neither returns null.
             */
            fun fromUri(appLinkUri: Uri): CallbackType? {
                val path = appLinkUri.path ?: return null
                return entries.firstOrNull { type ->
                    path == "/RSV_P/${type.pathSegment}" ||
                        "/RSV_P/p.*/${type.pathSegment}".toRegex().containsMatchIn(path)
                }
            }
        }
    }
}
