package app.repo

import z5.a0_2
import z5.e_2
import z5.x_2
import z5.z_2

class HttpClientFactory(
    private val httpClient: t2.a_2<x_2>

) : e_2.a_2 {

    override fun a(request: a0_2): z_2 {
        // The client is fetched from the provider on every call rather than captured at
        // construction.
        val client = httpClient.get()
        return z_2.c(client, request, false)
    }
}
