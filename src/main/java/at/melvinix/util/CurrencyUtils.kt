package at.melvinix.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object CurrencyUtils {
    /**
     * Cents as euros with at most two decimals in German notation, e.g. 1250 -> "12,5".
     */
    fun formatCentsWithMaxDecimalPlaces(cents: BigDecimal): String {
        val format = DecimalFormat("0.##", DecimalFormatSymbols(Locale.GERMAN))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(cents.movePointLeft(2))
    }
}
