package app.repo

import app.sales.api.SalesApiClient
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory

class ApiClientHolder {
    var client: SalesApiClient

    init {
        val builder = SalesApiClient.ClientBuilder(
            NetHttpTransport(),
            GsonFactory(),
            HttpRequestInitializer { }
        ).apply {
            applicationName = "AppSales"

            applyDefaults()
        }

        client = SalesApiClient(builder)
    }
}
