/*
 * Stored record of a started charging session that converts to the domain ChargingProcess and
 * flags a short window after start in which status updates are skipped.
 */
package at.melvinix.data.local.entities

import at.melvinix.domain.models.ChargingProcess
import org.threeten.bp.Instant
import kotlin.time.Duration.Companion.minutes

data class ChargingProcessEntity(
	val uuId: String,
	val evseId: String,
	val startTime: Instant,
	val cardNumber: String?,
) {
	
	/**
	 * Copies all four fields unchanged.
	 */
	fun toDomainModel() = ChargingProcess(
		uuId = uuId,
		startTime = startTime,
		evseId = evseId,
		cardNumber = cardNumber
	)
	
	// True while the process started less than two minutes ago
	val skipUpdateStatus: Boolean
		get() = startTime.plusSeconds(2.minutes.inWholeSeconds).isAfter(Instant.now())
}
