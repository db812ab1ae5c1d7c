/*
 * One home charging price with id, start date and cents.
 */
package at.melvinix.usecases

import java.math.BigDecimal
import org.threeten.bp.LocalDate

data class HomeChargingPriceItem(
    val id: Int,
    val startDate: LocalDate,
    val priceInCents: BigDecimal
)
