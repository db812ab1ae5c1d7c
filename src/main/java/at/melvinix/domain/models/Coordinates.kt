/*
 * A serializable latitude and longitude pair stored as doubles.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
