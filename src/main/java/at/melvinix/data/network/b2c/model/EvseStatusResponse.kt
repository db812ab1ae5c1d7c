/*
 * Wraps the single status field of the EVSE status reply.
 */
package at.melvinix.data.network.b2c.model

import at.melvinix.domain.models.EvseStatus
import kotlinx.serialization.Serializable

@Serializable
data class EvseStatusResponse(
    val status: EvseStatus
)
