package at.melvinix.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import at.melvinix.SmatricsApplication
import at.melvinix.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Loads the reduced locations into the database.
 */
class B2CWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val component = SmatricsApplication.getComponent()
        component.chargingLocationRepository.loadReducedLocations()
        SPUtils.setReducedLocationsLoadDone(true)
        val evseCount = component.smatricsDatabase.getAllLocations().sumOf { it.evses.size }
        val time = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(Date())
        SPUtils.setLastEvseListUpdate("$time – $evseCount Ladepunkte")
        Result.success()
    } catch (e: Exception) {
        Timber.e(e, "Loading reduced locations failed")
        Result.failure()
    }
}
