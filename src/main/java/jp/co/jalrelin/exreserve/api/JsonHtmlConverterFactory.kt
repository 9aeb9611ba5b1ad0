/*
 * A Retrofit converter factory for an endpoint that takes form fields and answers with JSON
 * embedded in HTML. Requests are serialized to JSON with the type's Gson adapter, read back into a
 * map and added as form fields. Responses have their JSON pulled out by ExtractJsonUtil before the
 * adapter parses it. Both directions use the same Gson instance passed to create.
 */
package jp.co.jalrelin.exreserve.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import jp.co.jalrelin.exreserve.util.ExtractJsonUtil
import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class JsonHtmlConverterFactory private constructor(
    private val gson: Gson
) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return ResponseBodyConverter(adapter)
    }

    internal class RequestBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>,
    ) : Converter<T, RequestBody> {

        override fun convert(o: T): RequestBody {
            val jsonObj = adapter.toJson(o)

            val type = object : TypeToken<HashMap<*, *>?>() {}.type
            // The JSON round trip flattens the object into top-level name/value pairs; a nested
            // object or array becomes one field holding its toString() text.
            val map = gson.fromJson<HashMap<*, *>>(jsonObj, type) as HashMap<*, *>

            val builder: FormBody.Builder = FormBody.Builder()
            // Keys must be Strings. Null values are skipped; a number goes as its digits (Gson reads
            // it back as Double, so 1 would otherwise become "1.0").
            for (k: String in map.keys as Set<String>) {
                // For example, 3.0 is sent as "3" and 2.5 as "2.5"; strings and booleans go
                // through toString().
                when (val v = map[k]) {
                    is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
                    else -> v?.toString()
                }?.let { builder.add(k, it) }
            }
            return builder.build()
        }
    }

    /**
     * Extracts the JSON embedded in an HTML response and parses it; returns null when parsing fails.
     */
    private class ResponseBodyConverter<T>(private val adapter: TypeAdapter<T>) :
        Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? {
            // A failure while extracting closes the body and is rethrown, unlike a parse failure
            // below, which returns null.
            val json = try {
                ExtractJsonUtil.extractJsonFromStream(value.byteStream())
            } catch (e: Throwable) {
                value.close()
                throw e
            }
            return try {
                adapter.fromJson(json)
            } catch (e: Exception) {
                null
            } finally {
                value.close()
            }
        }
    }

    companion object {
        /**
         * Defaults to a plain Gson; pass a configured one to change how both directions map
         * fields.
         */
        fun create(gson: Gson = Gson()): JsonHtmlConverterFactory {
            return JsonHtmlConverterFactory(gson)
        }
    }
}
