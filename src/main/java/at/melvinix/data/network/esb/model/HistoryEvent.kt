/*
 * Start time plus two integer measures of one history entry, as given in the JSON.
 */
package at.melvinix.data.network.esb.model

import kotlinx.serialization.Serializable

@Serializable
data class HistoryEvent(
    val startTime: String,
    val duration: Long,
    val volume: Long
)
