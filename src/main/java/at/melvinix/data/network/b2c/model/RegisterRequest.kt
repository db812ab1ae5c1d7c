/*
 * Registration body carrying email and password as JSON fields.
 */
package at.melvinix.data.network.b2c.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val email: String,
    val password: String
)
