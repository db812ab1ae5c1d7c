/*
 * A serializable customer in which only email is required. The other fields default to null, and
 * chargeRanges defaults to an empty list, so payloads lacking them still decode.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Customer(
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val contractId: String? = null,
    val printedNumber: String? = null,
    val paymentMethod: PaymentMethod? = null,
    val paymentInfo: PaymentInfo? = null,
    val roles: List<Role>? = null,
    val chargeRanges: List<ChargeRange> = emptyList()
)
