package at.melvinix.data.local.entities

import at.melvinix.data.network.poi.model.location.B2CBusinessDetails
import at.melvinix.domain.models.B2CChargingLocation
import at.melvinix.domain.models.Coordinates

data class ChargingLocationEntity(
	val location: B2CLocationEntity,
	val evses: List<B2CEvseEntity>
) {
	
	fun toDomain(): B2CChargingLocation {
		// The stored hotline field is exposed as parkingAndAccessPhone in the domain model.
		return B2CChargingLocation(
			isPartnerCs = location.isPartnerCs,
			partnerName = location.partnerName,
			id = location.id,
			type = location.type,
			name = location.name,
			coordinates = Coordinates(location.latitude, location.longitude),
			evses = evses.map { it.toDomain() },
			operator = B2CBusinessDetails(location.operatorId, location.operatorName),
			subOperator = location.subOperatorId?.let {
				// A sub-operator exists only when its id is set; a missing name then becomes an
				// empty string rather than null.
				B2CBusinessDetails(
					id = it,
					name = location.subOperatorName ?: "",
				)
			},
			facilities = location.facilities,
			timeZone = location.timeZone,
			openingHours = location.openingHours,
			chargingWhenClosed = location.chargingWhenClosed,
			energyMix = location.energyMix,
			lastUpdated = location.lastUpdated,
			parkingAndAccessPhone = location.hotline,
			directions = location.directions,
			address = location.address,
			city = location.city,
			postalCode = location.postalCode,
			country = location.country,
			images = location.images,
			lastStatusUpdate = location.lastStatusUpdate
		)
	}
}
