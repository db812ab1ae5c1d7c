/*
 * Holds the current, next and older home charging prices.
 */
package at.melvinix.usecases

data class HomeChargingPriceConfiguration(
    val currentPrice: HomeChargingPriceItem?,
    val futurePrice: HomeChargingPriceItem?,
    val previousPrices: List<HomeChargingPriceItem>
)
