package at.melvinix.util

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

object DateTimeUtil {
    private val historyDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    /**
     * Formats an ISO-8601 instant in the device's time zone; a text that is no instant is returned
     * as it is.
     */
    fun getHistoryStartDate(startTime: String?): String {
        if (startTime == null) return ""
        return try {
            historyDateFormatter.format(Instant.parse(startTime).atZone(ZoneId.systemDefault()))
        } catch (e: DateTimeParseException) {
            startTime
        }
    }

    fun getFormattedChargingTime(durationSeconds: Long): String {
        val hours = durationSeconds / 3600
        val minutes = durationSeconds % 3600 / 60
        return String.format("%d h %02d min", hours, minutes)
    }
}
