/*
 * Serializable price tier between fromKw and toKw whose three optional price parts are formatted
 * into one display string or checked for any positive value.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ChargeRange(
    val fromKw: Double,
    val toKw: Double,
    val priceChargeEvent: Double?,
    val priceEnergyConsumption: Double?,
    val priceConnectDuration: Double?,
    val additionalPriceInformation: String?
) {
    fun getFormattedPriceString(): String {
        val parts = mutableListOf<String>()
        // Only positive prices appear, ordered event, per minute, per kWh; e.g. 0.5 and 0.29/kWh
        // give "0.50 € + 0.29 €/kWh".
        if (priceChargeEvent != null && priceChargeEvent > 0) parts.add("${String.format("%.2f", priceChargeEvent)} €")
        if (priceConnectDuration != null && priceConnectDuration > 0) parts.add("${String.format("%.2f", priceConnectDuration)} €/min")
        if (priceEnergyConsumption != null && priceEnergyConsumption > 0) parts.add("${String.format("%.2f", priceEnergyConsumption)} €/kWh")
        return parts.joinToString(" + ")
    }

    /**
     * True exactly when getFormattedPriceString returns a non-empty string.
     */
    fun showLivePrice() = (priceEnergyConsumption != null && priceEnergyConsumption > 0) ||
        (priceConnectDuration != null && priceConnectDuration > 0) ||
        (priceChargeEvent != null && priceChargeEvent > 0)

}
