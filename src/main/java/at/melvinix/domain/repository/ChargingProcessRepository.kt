/*
 * Starts and stops a single charging session through the backend. The current session is mirrored
 * in both the database and a StateFlow, which is seeded from the database at construction. start
 * and stop update the database before the flow, so the two agree.
 */
package at.melvinix.domain.repository

import at.melvinix.data.local.SmatricsDatabase
import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.data.network.b2c.model.ChargingSession
import at.melvinix.data.network.b2c.model.StartChargingRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Instant
import timber.log.Timber

class ChargingProcessRepository(
    private val b2cApi: B2CApi,
    private val database: SmatricsDatabase
) {

    private val _currentChargingProcess = MutableStateFlow(database.getCurrentChargingProcess())
    val currentChargingProcess: StateFlow<ChargingProcessEntity?> = _currentChargingProcess.asStateFlow()

    suspend fun start(evseId: String): ChargingProcessEntity {
        val session = b2cApi.startCharging(StartChargingRequest(evseId))
        val process = ChargingProcessEntity(
            uuId = session.uuId,
            evseId = session.evseId,
            startTime = Instant.parse(session.startTime),
            cardNumber = session.cardNumber
        )
        database.setCurrentChargingProcess(process)
        _currentChargingProcess.value = process
        return process
    }

    /**
     * Clears the local process even when the backend cannot be reached.
     */
    suspend fun stopCurrentChargingProcess() {
        // Without a current process there is nothing to stop, and no backend call is made.
        val process = _currentChargingProcess.value ?: return
        try {
            b2cApi.stopCharging(process.uuId)
        } catch (e: Exception) {
            Timber.e(e, "Stopping charging session failed")
        }
        database.setCurrentChargingProcess(null)
        _currentChargingProcess.value = null
    }

    /**
     * Queries the backend on every call. Returns null when no process is stored, and backend
     * failures propagate to the caller.
     */
    suspend fun getCurrentSession(): ChargingSession? =
        _currentChargingProcess.value?.let { b2cApi.getChargingSession(it.uuId) }
}
