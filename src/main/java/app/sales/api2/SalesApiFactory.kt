package app.sales.api2

import android.content.Context

import com.squareup.moshi.Moshi
import net.torlatra.appsales.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class SalesApiFactory(
    val context: Context,
    httpClient: dagger.Lazy<OkHttpClient>
) {

    val api: AppSalesGoApi

    init {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(context.getString(R.string.config_backend_url))
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        // Each request goes through HttpCallFactory, so the client is taken from the provider per
        // call.
        retrofitBuilder.callFactory(HttpCallFactory(httpClient))

        api = retrofitBuilder.build().create(AppSalesGoApi::class.java)
    }
}
