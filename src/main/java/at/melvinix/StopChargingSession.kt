/*
 * Stops the current charging process, then resets the views on the main dispatcher, after the stop
 * call returns.
 */
package at.melvinix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StartStopActivity.stopChargingSession() {
    chargingProcessRepository.stopCurrentChargingProcess()
    withContext(Dispatchers.Main) {
        resetStartStopUi()
    }
}
