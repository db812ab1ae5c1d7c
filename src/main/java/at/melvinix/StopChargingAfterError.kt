/*
 * Stops the current charging process, then switches to the main dispatcher to reset the views for
 * the error case.
 */
package at.melvinix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StartStopActivity.stopChargingAfterError() {
    chargingProcessRepository.stopCurrentChargingProcess()
    withContext(Dispatchers.Main) {
        resetStartStopUiAfterError()
    }
}
