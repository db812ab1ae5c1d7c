/*
 * Retrofit description of the charging backend. It covers locations and operators, EVSE status and
 * names, customer data and registration, starting, stopping and polling a charging session by its
 * uuId, and home-charging price entries. Every call is a suspend function, paths are relative to
 * the Retrofit base URL, and bodies are JSON.
 */
package at.melvinix.data.network.b2c

import at.melvinix.data.network.b2c.model.ChargingSession
import at.melvinix.data.network.b2c.model.EvseName
import at.melvinix.data.network.b2c.model.EvseStatusResponse
import at.melvinix.data.network.b2c.model.HomeChargingPriceDto
import at.melvinix.data.network.b2c.model.HomeChargingPriceRequest
import at.melvinix.data.network.b2c.model.RegisterRequest
import at.melvinix.data.network.b2c.model.StartChargingRequest
import at.melvinix.domain.models.B2CChargingLocation
import at.melvinix.domain.models.Customer
import at.melvinix.domain.models.Operator
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface B2CApi {

    @GET("api/locations")
    suspend fun getLocations(): List<B2CChargingLocation>

    @GET("api/operators")
    suspend fun getOperators(): List<Operator>

    @GET("api/evses/{evseId}/status")
    suspend fun getEvseStatus(@Path("evseId") evseId: String): EvseStatusResponse

    // ids: comma-separated EVSE ids
    @GET("api/evses/names")
    suspend fun getEvseNames(@Query("ids") ids: String): List<EvseName>

    @GET("api/customer")
    suspend fun getCustomer(): Customer

    /**
     * No response body is read; a non-2xx reply surfaces as an HttpException.
     */
    @POST("api/register")
    suspend fun register(@Body request: RegisterRequest)

    /**
     * The returned session's uuId is the key used by stopCharging and getChargingSession.
     */
    @POST("api/charging/start")
    suspend fun startCharging(@Body request: StartChargingRequest): ChargingSession

    @POST("api/charging/{uuId}/stop")
    suspend fun stopCharging(@Path("uuId") uuId: String): ChargingSession

    @GET("api/charging/{uuId}")
    suspend fun getChargingSession(@Path("uuId") uuId: String): ChargingSession

    @GET("api/home-charging/prices")
    suspend fun getHomeChargingPrices(): List<HomeChargingPriceDto>

    @POST("api/home-charging/prices")
    suspend fun submitHomeChargingPrice(@Body request: HomeChargingPriceRequest)

    /**
     * id is the HomeChargingPriceDto.id of the entry being replaced.
     */
    @PUT("api/home-charging/prices/{id}")
    suspend fun updateHomeChargingPrice(@Path("id") id: Int, @Body request: HomeChargingPriceRequest)
}
