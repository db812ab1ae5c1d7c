package at.melvinix

import at.melvinix.util.SPUtils

/**
 * Reads the stored EVSE list again and shows its last update in the debug dialog.
 */
internal fun reloadEvseListUi(activity: MainActivity) {
    activity.getChargingLocationRepository().reload()
    activity.setLastEvseListUpdateText(SPUtils.getLastEvseListUpdate() ?: "Nie")
}
