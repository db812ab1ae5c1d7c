/*
 * A serializable EVSE: its id, current status and connector.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class B2CEvse(
    val evseId: String,
    val status: EvseStatus,
    val connector: Connector
)
