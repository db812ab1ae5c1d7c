/*
 * Domain record of a started charging session that toEntity copies field for field into a
 * ChargingProcessEntity, keeping cardNumber nullable.
 */
package at.melvinix.domain.models

import at.melvinix.data.local.entities.ChargingProcessEntity
import org.threeten.bp.Instant

data class ChargingProcess(
    val uuId: String,
    val evseId: String,
    val startTime: Instant,
    val cardNumber: String?
) {
    fun toEntity() = ChargingProcessEntity(
        uuId = uuId,
        evseId = evseId,
        startTime = startTime,
        cardNumber = cardNumber
    )
}
