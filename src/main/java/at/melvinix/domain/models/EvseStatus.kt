/*
 * The four serializable EVSE states, including UNKNOWN.
 */
package at.melvinix.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class EvseStatus {
    AVAILABLE,
    CHARGING,
    OUT_OF_ORDER,
    UNKNOWN
}
