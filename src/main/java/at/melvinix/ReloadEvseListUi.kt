package at.melvinix

import androidx.work.WorkInfo
import androidx.work.WorkManager
import at.melvinix.util.SPUtils

/**
 * Loads the EVSE list again; the debug dialog shows its last update once the work is done.
 */
internal fun reloadEvseListUi(activity: MainActivity) {
    activity.startReducedLocationsWork()
    WorkManager.getInstance(activity).getWorkInfosForUniqueWorkLiveData("reducedLocations").observe(activity) { infos ->
        if (infos.firstOrNull()?.state == WorkInfo.State.SUCCEEDED) {
            activity.setLastEvseListUpdateText(SPUtils.getLastEvseListUpdate() ?: "Nie")
        }
    }
}
