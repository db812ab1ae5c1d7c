/*
 * A stored home-charging price entry; the price arrives as a string, not a number.
 */
package at.melvinix.data.network.b2c.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeChargingPriceDto(
    val id: Int,
    val startDate: String,
    val priceInCents: String
)
