/*
 * Replaces the home charging price with the given id, sending the date as ISO text and the price
 * in cents.
 */
package at.melvinix.usecases

import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.data.network.b2c.model.HomeChargingPriceRequest
import java.math.BigDecimal
import org.threeten.bp.LocalDate

class UpdateHomeChargingPriceUseCase(private val b2cApi: B2CApi) {

    // price in euros, sent in cents
    suspend operator fun invoke(id: Int, date: LocalDate, price: BigDecimal, document: String) {
        // Fractions of a cent are kept: 0.315 becomes "31.5".
        b2cApi.updateHomeChargingPrice(
            id,
            HomeChargingPriceRequest(date.toString(), price.movePointRight(2).toPlainString(), document)
        )
    }
}
