/*
 * Reads a whole response body as text; OkHttp's string() also closes the body, so it reads once.
 */
package ru.telviren.android.util

import okhttp3.ResponseBody
import retrofit2.Converter

class ResponseBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String {
        return value.string()
    }
}
