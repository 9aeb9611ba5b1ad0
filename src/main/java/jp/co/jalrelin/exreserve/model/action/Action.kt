/*
 * Base class for a navigable request. It holds an optional ApiRequestBase and flags for replacing
 * the current screen, saving history and showing progress. buildUri calls prepareRequest, which
 * stamps the request with response context, then appendRequestParams turns the request's fields
 * into query parameters.
 */
package jp.co.jalrelin.exreserve.model.action

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.CHResponse
import jp.co.jalrelin.exreserve.screen.Screen

open class Action(
        val request: ApiRequestBase?,
        private var replaceCurrent: Boolean = false,
        private var saveHistory: Boolean = true,
        private var showProgress: Boolean = true
): Serializable {

    /**
     * Round-trips the request through Gson JSON into a string map, so each serialized field
     * becomes one query parameter; any exception here makes buildUri return null.
     */
    private fun appendRequestParams(uri: Uri, request: ApiRequestBase?) : Uri {
        val gson = GsonBuilder().create().toJson(request)
        val type = object: TypeToken<Map<String,String>>() {}.type
        val map: Map<String,String> = Gson().fromJson(gson, type)
        val builder = uri.buildUpon()
        for ((k, v) in map.filterKeys { it != null }) {
            builder.appendQueryParameter(k, v)
        }

        return builder.build()
    }

    fun prepareRequest(screen: Screen?, response: CHResponse?, action: Action?): ApiRequestBase? {

        // A local back from a terminal screen reuses the response its page was parsed from
        val ctxResp = if (screen != null && screen.isTerminal() && action is LocalBackAction && this !is MenuAction) {
            // A MenuAction never takes this branch; if the screen has no page, the context passed
            // on is null.
            screen.page?.response
        } else {
            response
        }
        // applyContext changes the held request in place, passing back its own pageId, controlId,
        // actionId and requestKey; the result is null when there is no request.
        return request?.apply {
            applyContext(ctxResp, pageId, controlId, actionId, requestKey)
        }
    }

    /**
     * Any Throwable from preparing or encoding the request yields null instead of a Uri.
     */
    fun buildUri(baseUri: Uri, screen: Screen?, response: CHResponse?, action: Action?): Uri? =
            try { appendRequestParams(baseUri, prepareRequest(screen, response, action)) } catch (e: Throwable) { null }

    fun isReplaceCurrent() = this.replaceCurrent

    fun isSpecialRequest() = request?.actionId == "RSWP120AIDA902"

    fun isShowProgress() = this.showProgress

    fun isSaveHistory() = this.saveHistory
}
