package jp.co.jalrelin.exreserve.manager

import android.app.Activity
import android.app.Application

import com.evergage.android.Campaign
import com.evergage.android.ClientConfiguration
import com.evergage.android.Evergage
import com.google.gson.Gson

import jp.co.jalrelin.exreserve.model.config.Binary

object EvergageManager {

    /**
     * Foreign builds return before any SDK setup, so later calls must not assume the SDK was
     * started.
     */
    fun initialize(app: Application) {
        // 海外のユーザーには、何もしない。
        if (!isDomesticUser()) {
            return
        }

        // Initialize Evergage SDK
        Evergage.c(app)

        Evergage.a().let { evergage ->
            evergage.f(null)
            evergage.g(createClientConfiguration())
        }
    }

    private fun createClientConfiguration(): ClientConfiguration {
        val builder: ClientConfiguration.Builder = ClientConfiguration.Builder()

        // The two branches differ only in the string passed to the second builder call.
        return if (Binary.isProduct())
            builder.a("YOUR_EVERGAGE_ACCOUNT")
                .c("prod_ex")
                .d(false)
                .b()
        else
            builder.a("YOUR_EVERGAGE_ACCOUNT")
                .c("stg_ex")
                .d(false)
                .b()
    }

    /**
     * handleCampaign runs only when articleContent parses and the campaign is neither the previous
     * one nor rejected by g().
     */
    fun loadHomeArticles(activity: Activity, hashedUserId: String, previousCampaign: Campaign?, handleCampaign: (c: Campaign, articles: Array<EvergageAdInfo>) -> Unit) {
        // 海外のユーザーには、何もしない。
        if (!isDomesticUser()) {
            return
        }

        // Set the user identifier.
        val evergage = Evergage.a()
        evergage.f(hashedUserId)

        // A null screen means nothing is requested and the callback never runs.
        evergage.b(activity)?.let { screen ->
            screen.a({ campaign ->

                screen.d(campaign)

                // NOTE: すでに表示しているバナーと違うのであれば再度バナーを表示させる処理へ
                campaign.a().optJSONArray("articleContent")?.let { json ->

                    val articles = try {
                        // A parse failure drops this campaign silently; return@a leaves only the
                        // lambda.
                        Gson().k(json.toString(), Array<EvergageAdInfo>::class.java)
                    } catch (e: Throwable) {
                        // 何もしない。
                        return@a
                    }

                    // A null previousCampaign never counts as equal, so the first load always goes
                    // on to the later checks.
                    if (previousCampaign?.equals(campaign) == true) {
                        // NOTE: どの記事もアプリ内で変更がないのであれば更新しない
                        return@a
                    }

                    if (campaign.g()) {
                        return@a
                    }

                    handleCampaign(campaign, articles)
                }
            }, "exapp_home_articles")

            screen.e("ex_app");
        }
    }

    private fun isDomesticUser(): Boolean = !Binary.isForeign()
}
