/*
 * Holds one EVSE as flat fields and turns it into the domain model.
 */
package at.melvinix.data.local.entities

import at.melvinix.domain.models.B2CEvse
import at.melvinix.domain.models.Connector
import at.melvinix.domain.models.EvseStatus

data class B2CEvseEntity(
	val evseId: String,
	val locationId: String,
	val status: EvseStatus,
	val standard: String,
	val format: String,
	val powerKw: Double
) {
	
	/**
	 * locationId is dropped, and standard, format and powerKw become one Connector.
	 */
	fun toDomain() = B2CEvse(
		evseId = evseId,
		status = status,
		connector = Connector(standard, format, powerKw)
	)
}
