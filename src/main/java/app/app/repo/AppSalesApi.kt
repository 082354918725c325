/*
 * Declares the Retrofit endpoints for the watch list, account deletion and app search. Each
 * returns an RxJava Single with the decoded response, and every call is a POST whose identifiers
 * travel in the URL path or the query string.
 */
package app.repo

import io.reactivex.Single
import net.torlatra.appsales.data.endpointapi.model.BaseResponse
import net.torlatra.appsales.data.endpointapi.model.GetWatchListResponse
import net.torlatra.appsales.data.endpointapi.model.SearchAppsParams
import net.torlatra.appsales.data.endpointapi.model.SearchAppsResponse
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface AppSalesApi {

    @POST("appSalesClientApiV3/v1/getwatchlistresponse/{clientSessionId}/{prevTimestamp}/{page}/{countryId}")
    fun getWatchList(@Path("clientSessionId") clientSessionId: String,
                     @Path("prevTimestamp") prevTimestamp: Long,
                     @Path("page") page: Int,
                     @Path("countryId") countryId: String): Single<GetWatchListResponse>

    @POST("appSalesClientApiV3/v1/deleteAccountData")
    fun deleteAccountData(
        @Query("clientSessionId") clientSessionId: String
    ): Single<BaseResponse>

    /**
     * The page and query go in the JSON body (SearchAppsParams).
     */
    @POST("appSalesClientApiV3/v1/searchApps/{clientSessionId}")
    fun searchApps(@Path("clientSessionId") clientSessionId: String,
                   @Body params: SearchAppsParams): Single<SearchAppsResponse>
}
