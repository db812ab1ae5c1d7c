/*
 * Body for creating or updating a home-charging price, with the document as text.
 */
package at.melvinix.data.network.b2c.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeChargingPriceRequest(
    val startDate: String,
    val priceInCents: String,
    val document: String
)
