/*
 * Adds a line only after chain.proceed returns a response, so a request that throws on the way
 * adds nothing.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/** Network interceptor that notes each request the app sends ("METHOD url -> HTTP code") in the given list. */
class AppNetworkInterceptor(private val records: MutableList<String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Locks on the caller's list, so the caller should read it under that same lock. Example:
        // a GET answered with 404 adds "GET <url> -> 404".
        synchronized(records) { records.add("${request.method} ${request.url} -> ${response.code}") }
        return response
    }
}
