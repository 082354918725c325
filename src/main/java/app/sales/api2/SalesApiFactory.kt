package app.sales.api2

import android.content.Context

import o2.v_2

import q6.b0_2

import r6.g_2

import z5.x_2

class SalesApiFactory(
    val context: Context,
    httpClient: t2.a_2<x_2>
) {

    val api: AppSalesGoApi

    init {
        val retrofitBuilder = b0_2.b_2()
        retrofitBuilder.a("https://backend.example")
        retrofitBuilder.e.add(g_2())
        retrofitBuilder.d.add(s6.a_2(v_2(v_2.a_2())))
        // Each request goes through HttpCallFactory, so the client is taken from the provider per
        // call.
        retrofitBuilder.b = HttpCallFactory(httpClient)

        api = retrofitBuilder.b().b(AppSalesGoApi::class.java)
    }
}
