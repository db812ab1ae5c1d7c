/*
 * Id and name pair decoded from JSON.
 */
package at.melvinix.data.network.poi.model.location

import kotlinx.serialization.Serializable

@Serializable
data class B2CBusinessDetails(
    val id: String,
    val name: String
)
