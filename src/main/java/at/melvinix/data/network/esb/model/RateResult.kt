/*
 * One rate line: its charge code and an integer charged price.
 */
package at.melvinix.data.network.esb.model

import kotlinx.serialization.Serializable

@Serializable
data class RateResult(
    val chargeCode: String,
    val chargedPrice: Int
)
