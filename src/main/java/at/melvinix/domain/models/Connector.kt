/*
 * A serializable connector: standard and format strings plus power in kW.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Connector(
    val standard: String,
    val format: String,
    val powerKw: Double
)
