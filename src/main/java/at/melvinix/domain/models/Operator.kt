/*
 * A serializable operator with an id, a name and child operators, which default to empty when
 * absent.
 */
package at.melvinix.domain.models

import at.melvinix.data.network.poi.model.location.B2CBusinessDetails
import kotlinx.serialization.Serializable

@Serializable
data class Operator(
    val id: String,
    val name: String,
    val childOperators: List<B2CBusinessDetails> = emptyList()
)
