package app.sales.api2

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Creates each call with the client taken from the provider at call time.
 */
class HttpCallFactory(val httpClient: dagger.Lazy<OkHttpClient>) : Call.Factory {

    override fun newCall(request: Request): Call {
        // The client is never stored, so each request uses whatever the provider returns at that
        // moment.
        val client = httpClient.get()
        return client.newCall(request)
    }
}
