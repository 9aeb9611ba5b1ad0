/*
 * On creation, and again on each new intent, picks which LoginActivity intent to use, starts it
 * and finishes itself. Route-search parameters are carried along only when the incoming intent is
 * not empty and the first-login screen has already been displayed. Otherwise a plain login intent
 * is used.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Intent
import android.os.Bundle
import jp.co.jalrelin.exreserve.extension.isEmptyIntent
import jp.co.jalrelin.exreserve.manager.FirstLoginManager
import jp.co.jalrelin.exreserve.model.RouteSearchSiteParameter

class RouteSearchActivity : BaseActivity() {

    private fun launchLoginOrParameter(parameter: RouteSearchSiteParameter?) {
        val intent = if (parameter == null) {
            LoginActivity.createIntent(this)
        } else {
            // Until the first-login screen has been displayed, the parsed parameter is dropped and
            // a plain login intent is used.
            if (FirstLoginManager.isFirstLoginDisplayed(this).not()) {
                LoginActivity.createIntent(this)
            } else {
                LoginActivity.createForRouteSearch(this, parameter)
            }
        }
        // With SINGLE_TOP and CLEAR_TOP, an existing LoginActivity in the task is reused and the
        // activities above it are removed, instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        val intent = intent
        when {
            isEmptyIntent(intent) -> launchLoginOrParameter(null)
            else -> launchLoginOrParameter(RouteSearchSiteParameter.fromIntent(getIntent()))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        when {
            // This reads the newly delivered intent, not getIntent(), which still holds the one
            // from launch.
            isEmptyIntent(intent) -> launchLoginOrParameter(null)
            else -> launchLoginOrParameter(RouteSearchSiteParameter.fromIntent(intent))
        }
    }
}
