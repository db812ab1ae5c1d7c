/*
 * Loads operators with their child operators and caches them in memory and, as JSON, through
 * SPUtils. It posts a sticky OperatorsChangeEvent when the stored JSON changes.
 */
package at.melvinix.domain.repository

import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.domain.models.Operator
import at.melvinix.io.rest.events.OperatorsChangeEvent
import at.melvinix.util.SPUtils
import de.greenrobot.event.EventBus
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class OperatorRepository(private val b2cApi: B2CApi) {

    private var operators: List<Operator>? = null

    /**
     * Never throws: without a connection the cached (or an empty) list is returned.
     */
    suspend fun getAllOperatorsWithChildOperators(force: Boolean = false): List<Operator> {
        // force skips the memory cache; without it, an already loaded list is returned at once.
        if (!force) {
            operators?.let { return it }
        }
        val loaded = try {
            b2cApi.getOperators()
        } catch (e: Exception) {
            Timber.e(e, "Loading operators failed")
            return operators ?: emptyList()
        }
        operators = loaded

        val text = Json.encodeToString(loaded)
        // Comparing the encoded text means an identical reload neither rewrites storage nor posts
        // an event.
        if (SPUtils.getOperators() != text) {
            SPUtils.setOperators(text)
            EventBus.getDefault().postSticky(OperatorsChangeEvent())
        }
        return loaded
    }
}
