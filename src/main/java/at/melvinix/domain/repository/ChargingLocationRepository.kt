/*
 * Keeps the database's charging locations in memory as display models and publishes them through a
 * StateFlow, narrowed by an optional plug-type filter. Network loads and status refreshes write to
 * the database first, then call reload. reload rebuilds the list from the database and reapplies
 * the filter. Setting a filter only refilters the cached list, without touching the database.
 */
package at.melvinix.domain.repository

import at.melvinix.data.local.SmatricsDatabase
import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.domain.models.ChargingLocationFilter
import at.melvinix.domain.models.ConnectorPlugType
import at.melvinix.domain.models.DisplayEvse
import at.melvinix.domain.models.DisplayLocationWithEvses
import at.melvinix.domain.models.EvseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class ChargingLocationRepository(
    private val b2cApi: B2CApi,
    private val database: SmatricsDatabase
) {

    private var allLocations: List<DisplayLocationWithEvses> = emptyList()

    private var chargingLocationFilter: ChargingLocationFilter? = null

    private val _chargingLocationsFlow = MutableStateFlow<List<DisplayLocationWithEvses>>(emptyList())
    val chargingLocationsFlow: StateFlow<List<DisplayLocationWithEvses>> = _chargingLocationsFlow.asStateFlow()

    init {
        // Construction reads the database synchronously, so the flow holds the stored locations
        // before any network load.
        reload()
    }

    @Synchronized
    fun setChargingLocationFilter(filter: ChargingLocationFilter?) {
        chargingLocationFilter = filter
        applyFilter()
    }

    @Synchronized
    private fun reload() {
        allLocations = database.getAllLocations().map { it.toDomain().toDisplayChargingLocation() }
        applyFilter()
    }

    /** Returns the number of charging points loaded. */
    suspend fun loadReducedLocations(): Int {
        val locations = b2cApi.getLocations()
        database.replaceAllLocations(locations)
        reload()
        // Counts EVSEs, not locations: two locations with 3 and 2 EVSEs return 5.
        return locations.sumOf { it.evses.size }
    }

    fun getEvseById(evseId: String): DisplayEvse? =
        database.getEvse(evseId)?.let { DisplayEvse(it.evseId, it.locationId, it.status, it.toDomain().connector) }

    fun getLocationById(id: String): DisplayLocationWithEvses? =
        database.getLocation(id)?.toDomain()?.toDisplayChargingLocation()

    suspend fun refreshEvseStatus(evseId: String): EvseStatus? {
        val status = try {
            b2cApi.getEvseStatus(evseId).status
        } catch (e: Exception) {
            Timber.e(e, "Loading status of %s failed", evseId)
            return null
        }
        database.updateEvseStatus(evseId, status)
        reload()
        return status
    }

    private fun applyFilter() {
        val plugTypes = chargingLocationFilter?.plugTypes
        // A null filter or an empty plug set shows every location. Otherwise a location stays if
        // any one of its EVSEs maps to a selected type.
        _chargingLocationsFlow.value = if (plugTypes.isNullOrEmpty()) {
            allLocations
        } else {
            allLocations.filter { location ->
                location.evses.any { ConnectorPlugType.getType(it.connector) in plugTypes }
            }
        }
    }
}
