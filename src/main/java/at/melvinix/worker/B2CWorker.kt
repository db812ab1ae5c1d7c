/*
 * Runs as a WorkManager job that loads the reduced charging locations through the app component's
 * repository. Afterwards it records that the load finished, when it finished, and how many
 * locations the load returned.
 */
package at.melvinix.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import at.melvinix.SmatricsApplication
import at.melvinix.util.SPUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * Loads the reduced locations into the database.
 */
class B2CWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val component = SmatricsApplication.getComponent()
        val evseCount = component.chargingLocationRepository.loadReducedLocations()
        // Written only after loading succeeds; an exception skips both writes.
        SPUtils.setReducedLocationsLoadDone(true)
        val time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").format(LocalDateTime.now())
        SPUtils.setLastEvseListUpdate("$time – $evseCount Ladepunkte")
        Result.success()
    } catch (e: Exception) {
        // Result.failure means WorkManager does not retry this run.
        Timber.e(e, "Loading reduced locations failed")
        Result.failure()
    }
}
