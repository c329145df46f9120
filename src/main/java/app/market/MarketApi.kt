package app.market

import com.evneren.lib.data.retrofit.ApiEndpoint
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The market entry on the AVA home: shown when status is 1 and a url is given.
 */
interface MarketApi {
    @ApiEndpoint
    @GET("/metaverse/get_market_info")
    fun marketInfo(): Observable<MarketEntryInfo>
}
