package app.sales.api2

import z5.a0_2
import z5.e_2
import z5.x_2
import z5.z_2

/**
 * Creates each call with the client taken from the provider at call time.
 */
class HttpCallFactory(val httpClient: t2.a_2<x_2>) : e_2.a_2 {

    override fun a(request: a0_2): z_2 {
        // The client is never stored, so each request uses whatever the provider returns at that
        // moment.
        val client = httpClient.get()
        return z_2.c(client, request, false)
    }
}
