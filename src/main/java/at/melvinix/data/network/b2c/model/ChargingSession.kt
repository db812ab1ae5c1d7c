/*
 * JSON form of a charging session. cardNumber may be absent and then defaults to null, while
 * priceCents must be present.
 */
package at.melvinix.data.network.b2c.model

import kotlinx.serialization.Serializable

@Serializable
data class ChargingSession(
    val uuId: String,
    val evseId: String,
    val startTime: String,
    val cardNumber: String? = null,
    val priceCents: Long
)
