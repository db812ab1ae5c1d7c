package at.melvinix.util

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

object LocalDateUtils {
    private val shortFormatter = DateTimeFormatter.ofPattern("MM/yyyy")

    fun formatLocalDateShort(date: LocalDate): String = shortFormatter.format(date)

    /**
     * True when [a] lies in an earlier month than [b].
     */
    fun isBeforeMonth(a: LocalDate, b: LocalDate): Boolean = YearMonth.from(a).isBefore(YearMonth.from(b))
}
