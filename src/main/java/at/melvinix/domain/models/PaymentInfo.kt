/*
 * Serializable payment flags; both are null when not provided.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfo(
    val isExpired: Boolean? = null,
    val blocked: Boolean? = null
)
