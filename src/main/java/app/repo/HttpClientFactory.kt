/*
 * Retrofit call factory that fetches the OkHttpClient from dagger.Lazy for each call, so the
 * client is created no earlier than the first request.
 */
package app.repo

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpClientFactory(
    private val httpClient: dagger.Lazy<OkHttpClient>

) : Call.Factory {

    override fun newCall(request: Request): Call {
        val client = httpClient.get()
        return client.newCall(request)
    }
}
