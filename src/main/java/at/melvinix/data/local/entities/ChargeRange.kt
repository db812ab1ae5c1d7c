/*
 * Serializable price tier for the power band fromKw to toKw, with each price part optional.
 */
package at.melvinix.data.local.entities

import kotlinx.serialization.Serializable

@Serializable
data class ChargeRange(
	val fromKw: Double,
	val toKw: Double,
	val priceChargeEvent: Double?,
	val priceEnergyConsumption: Double?,
	val priceConnectDuration: Double?,
	val additionalPriceInformation: String?
)
