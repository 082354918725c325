package app.repo

import android.content.Context
import app.sales.api.SalesApiClient
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory

class ApiClientHolder(context: Context) {
    var client: SalesApiClient

    init {
        val builder = SalesApiClient.ClientBuilder(
            NetHttpTransport(),
            GsonFactory(),
            HttpRequestInitializer { },
            context.getString(net.torlatra.appsales.R.string.config_backend_url) + "_ah/api/"
        ).apply {
            applicationName = "AppSales"

            applyDefaults()
        }

        client = SalesApiClient(builder)
    }
}
