/*
 * Serializable payment methods: credit card, SEPA or invoice.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethod {
    CREDIT_CARD,
    SEPA,
    INVOICE
}
