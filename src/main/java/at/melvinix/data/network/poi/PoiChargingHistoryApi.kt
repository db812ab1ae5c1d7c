/*
 * Retrofit endpoint that returns the charging history list.
 */
package at.melvinix.data.network.poi

import at.melvinix.data.network.esb.model.ChargingHistoryItemFromNetwork
import retrofit2.http.GET

interface PoiChargingHistoryApi {

    @GET("api/charging-history")
    suspend fun getChargingHistory(): List<ChargingHistoryItemFromNetwork>
}
