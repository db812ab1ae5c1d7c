/*
 * Serializable customer roles: fleet driver or private customer.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class Role {
    FLEET_DRIVER,
    PRIVATE_CUSTOMER
}
