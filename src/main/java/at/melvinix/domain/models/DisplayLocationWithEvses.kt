/*
 * A serializable location for display, with address parts, coordinates, the operator's name and
 * its EVSEs, as built by toDisplayChargingLocation.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class DisplayLocationWithEvses(
    val id: String,
    val name: String,
    val address: String,
    val postalCode: String,
    val city: String,
    val coordinates: Coordinates,
    val operatorName: String,
    val evses: List<DisplayEvse>
)
