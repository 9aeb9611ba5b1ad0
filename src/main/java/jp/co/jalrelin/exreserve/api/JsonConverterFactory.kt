/*
 * A Retrofit converter factory that decodes response bodies as JSON with Gson; it supplies no
 * request converters. For each declared return type it looks up a Gson adapter. It wraps that
 * adapter in a converter that reads the whole body as text, parses it and closes the body.
 */
package jp.co.jalrelin.exreserve.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory private constructor(
    private val gson: Gson
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return ResponseBodyConverter(adapter)
    }

    /**
     * Parses the response body as JSON; returns null when parsing fails.
     */
    private class ResponseBodyConverter<T>(private val adapter: TypeAdapter<T>) :
        Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? {
            val json = value.string()
            return try {
                adapter.fromJson(json)
            } catch (e: Exception) {
                // Malformed JSON or an adapter error yields null instead of an exception, so
                // callers get a null result.
                null
            } finally {
                value.close()
            }
        }
    }

    companion object {
        fun create(gson: Gson = Gson()): JsonConverterFactory {
            return JsonConverterFactory(gson)
        }
    }
}
