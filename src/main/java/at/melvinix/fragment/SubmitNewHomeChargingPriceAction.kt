/*
 * Models three ways of submitting a home charging price: a new entry with an earliest date, or an
 * update by id of the current or a future price, carrying its previous cents.
 */
package at.melvinix.fragment

import java.math.BigDecimal
import org.threeten.bp.LocalDate

sealed class SubmitNewHomeChargingPriceAction {
    data class NewEntry(val minDate: LocalDate) : SubmitNewHomeChargingPriceAction()
    data class UpdateCurrentPrice(
        val id: Int,
        val notEditableDate: LocalDate,
        val previousPriceInCents: BigDecimal,
    ) : SubmitNewHomeChargingPriceAction()

    data class UpdateFuturePrice(
        val id: Int,
        val currentDate: LocalDate,
        val minDate: LocalDate,
        val previousPriceInCents: BigDecimal,
    ) : SubmitNewHomeChargingPriceAction()
}
