/*
 * Row form of one entry in the location table, with one field per column. facilities and images
 * are already decoded from their JSON text, and the nullable fields match the nullable columns.
 * The location's EVSEs are held alongside it in ChargingLocationEntity.
 */
package at.melvinix.data.local.entities

data class B2CLocationEntity(
	val id: String,
	val isPartnerCs: Boolean,
	val partnerName: String?,
	val type: String,
	val name: String,
	val latitude: Double,
	val longitude: Double,
	val operatorId: String,
	val operatorName: String,
	val subOperatorId: String?,
	val subOperatorName: String?,
	val facilities: List<String>,
	val timeZone: String?,
	val openingHours: String?,
	val chargingWhenClosed: Boolean,
	val energyMix: String?,
	val lastUpdated: String?,
	val hotline: String?,
	val directions: String?,
	val address: String,
	val city: String,
	val postalCode: String,
	val country: String,
	val images: List<String>,
	val lastStatusUpdate: String?
)
