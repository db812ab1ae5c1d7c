/*
 * JSON pair linking an EVSE id to its name.
 */
package at.melvinix.data.network.b2c.model

import kotlinx.serialization.Serializable

@Serializable
data class EvseName(
    val evseId: String,
    val name: String
)
