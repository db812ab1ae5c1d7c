/*
 * A serializable set of plug types used to narrow the listed charging locations.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ChargingLocationFilter(
    val plugTypes: Set<ConnectorPlugType>
)
