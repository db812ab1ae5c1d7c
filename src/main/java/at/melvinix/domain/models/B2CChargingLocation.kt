/*
 * A serializable charging location with its EVSEs, operator details, address and metadata, which
 * can be converted into the slimmer display model.
 */
package at.melvinix.domain.models

import at.melvinix.data.network.poi.model.location.B2CBusinessDetails
import kotlinx.serialization.Serializable

@Serializable
data class B2CChargingLocation(
    val isPartnerCs: Boolean,
    val partnerName: String?,
    val id: String,
    val type: String,
    val name: String,
    val coordinates: Coordinates,
    val evses: List<B2CEvse>,
    val operator: B2CBusinessDetails,
    val subOperator: B2CBusinessDetails?,
    val facilities: List<String>,
    val timeZone: String?,
    val openingHours: String?,
    val chargingWhenClosed: Boolean,
    val energyMix: String?,
    val lastUpdated: String?,
    val parkingAndAccessPhone: String?,
    val directions: String?,
    val address: String,
    val city: String,
    val postalCode: String,
    val country: String,
    val images: List<String>,
    val lastStatusUpdate: String?
) {
    /**
     * Keeps only the id, name, address parts, coordinates and the operator's name. Each EVSE
     * becomes a DisplayEvse stamped with this location's id as locationId, in the same order.
     * Partner data, hours, facilities, images and the sub-operator are dropped.
     */
    fun toDisplayChargingLocation() = DisplayLocationWithEvses(
        id = id,
        name = name,
        address = address,
        postalCode = postalCode,
        city = city,
        coordinates = coordinates,
        operatorName = operator.name,
        evses = evses.map { DisplayEvse(it.evseId, id, it.status, it.connector) }
    )
}
