package at.melvinix.usecases

import at.melvinix.data.network.b2c.B2CApi
import java.math.BigDecimal
import org.threeten.bp.LocalDate

class GetHomeChargingPriceHistoryUseCase(private val b2cApi: B2CApi) {

    /**
     * The current price is the latest one started by today, the future price the next one after
     * today, and the previous prices are the older ones, newest first.
     */
    suspend operator fun invoke(): HomeChargingPriceConfiguration {
        val today = LocalDate.now()
        val prices = b2cApi.getHomeChargingPrices()
            .map { HomeChargingPriceItem(it.id, LocalDate.parse(it.startDate), BigDecimal(it.priceInCents)) }
            .sortedByDescending { it.startDate }
        val (future, started) = prices.partition { it.startDate.isAfter(today) }
        return HomeChargingPriceConfiguration(
            currentPrice = started.firstOrNull(),
            futurePrice = future.lastOrNull(),
            previousPrices = started.drop(1)
        )
    }
}
