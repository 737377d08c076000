/*
 * Lets Retrofit return raw text: for String return types it supplies ResponseBodyConverter, and
 * returning null for any other type makes Retrofit try the next registered factory.
 */
package ru.telviren.android.util

import okhttp3.ResponseBody
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type == String::class.java) ResponseBodyConverter() else null
    }
}
