/*
 * Creates the Retrofit AppSalesApi service once at construction, against the same backend root as
 * ApiClientHolder, with RxJava2 call adapters and Moshi JSON conversion.
 */
package app.repo

import android.content.Context
import com.squareup.moshi.Moshi
import net.torlatra.appsales.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiServiceHolder(
    context: Context,
    httpClient: dagger.Lazy<OkHttpClient>
) {

    val service: AppSalesApi = Retrofit.Builder()
        .apply {
            baseUrl(context.getString(R.string.config_backend_url) + "_ah/api/")
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            // Calls are routed through HttpClientFactory, so the OkHttpClient is obtained only
            // when a request is made.
            callFactory(HttpClientFactory(httpClient))
        }
        .build()
        .create(AppSalesApi::class.java)

}
