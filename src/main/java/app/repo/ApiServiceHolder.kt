package app.repo

import o2.v_2
import q6.b0_2
import z5.x_2

class ApiServiceHolder(
    httpClient: t2.a_2<x_2>
) {

    /**
     * Built once, when the holder is constructed.
     */
    val service: AppSalesApi = b0_2.b_2()
        .apply {
            a("https://api-backend.example/_ah/api/")
            e.add(r6.g_2())
            d.add(s6.a_2(v_2(v_2.a_2())))
            b = HttpClientFactory(httpClient)
        }
        .b()
        .b(AppSalesApi::class.java)

}
