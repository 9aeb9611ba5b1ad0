/*
 * Drives the Evergage personalization SDK for domestic builds. initialize starts it with a staging
 * or production dataset. loadHomeArticles registers a campaign handler on the activity's screen
 * that parses campaign data into EvergageAdInfo articles and passes them to the caller. Both entry
 * points return at once when Binary.isForeign is true, and loadHomeArticles works on the instance
 * that initialize set up.
 */
package jp.co.jalrelin.exreserve.manager

import android.app.Activity
import android.app.Application

import com.evergage.android.Campaign
import com.evergage.android.ClientConfiguration
import com.evergage.android.Evergage
import com.google.gson.Gson

import jp.co.jalrelin.exreserve.model.config.Binary

object EvergageManager {

    fun initialize(app: Application) {
        // 海外のユーザーには、何もしない。
        if (!isDomesticUser()) {
            return
        }

        // Initialize Evergage SDK
        Evergage.initialize(app)

        Evergage.getInstance().let { evergage ->
            evergage.setUserId(null)
            // The user id is cleared at start; loadHomeArticles later sets the hashed id.
            evergage.start(createClientConfiguration())
        }
    }

    private fun createClientConfiguration(): ClientConfiguration {
        val builder: ClientConfiguration.Builder = ClientConfiguration.Builder()

        // Only the dataset differs between product builds (prod_ex) and other builds (stg_ex).
        return if (Binary.isProduct)
            builder.account("YOUR_EVERGAGE_ACCOUNT")
                .dataset("prod_ex")
                .usePushNotifications(false)
                .build()
        else
            builder.account("YOUR_EVERGAGE_ACCOUNT")
                .dataset("stg_ex")
                .usePushNotifications(false)
                .build()
    }

    /**
     * handleCampaign runs only when articleContent parses and the campaign is neither the previous
     * one nor rejected by isControl().
     */
    fun loadHomeArticles(activity: Activity, hashedUserId: String, previousCampaign: Campaign?, handleCampaign: (c: Campaign, articles: Array<EvergageAdInfo>) -> Unit) {
        // 海外のユーザーには、何もしない。
        if (!isDomesticUser()) {
            return
        }

        // Set the user identifier.
        val evergage = Evergage.getInstance()
        // Every call overwrites the SDK user id with the given hash.
        evergage.setUserId(hashedUserId)

        // Nothing happens when the SDK returns no screen for this activity.
        evergage.getScreenForActivity(activity)?.let { screen ->
            screen.setCampaignHandler({ campaign ->

                screen.trackImpression(campaign)

                // NOTE: すでに表示しているバナーと違うのであれば再度バナーを表示させる処理へ
                campaign.data.optJSONArray("articleContent")?.let { json ->

                    val articles = try {
                        // A parse failure drops this campaign silently; return@setCampaignHandler leaves only the
                        // lambda.
                        Gson().fromJson(json.toString(), Array<EvergageAdInfo>::class.java)
                    } catch (e: Throwable) {
                        // 何もしない。
                        return@setCampaignHandler
                    }

                    // A null previousCampaign makes this comparison false, so no campaign is
                    // filtered out as a repeat.
                    if (previousCampaign?.equals(campaign) == true) {
                        // NOTE: どの記事もアプリ内で変更がないのであれば更新しない
                        return@setCampaignHandler
                    }

                    // A control campaign has already been counted by trackImpression above but is
                    // never passed on.
                    if (campaign.isControl) {
                        return@setCampaignHandler
                    }

                    handleCampaign(campaign, articles)
                }
            }, "exapp_home_articles")

            // The action is tracked only after the handler has been registered.
            screen.trackAction("ex_app");
        }
    }

    private fun isDomesticUser(): Boolean = !Binary.isForeign
}
