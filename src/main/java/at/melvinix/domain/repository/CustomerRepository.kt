/*
 * Holds the signed-in customer in a StateFlow, driven by EventBus events. A GetCustomerEvent loads
 * the customer from the backend, and a LogoutUserEvent clears auth and customer. Each is followed
 * by a GotCustomerEvent. The constructor registers with the default bus.
 */
package at.melvinix.domain.repository

import at.melvinix.data.network.b2c.AuthorizationManager
import at.melvinix.data.network.b2c.B2CApi
import at.melvinix.domain.models.Customer
import at.melvinix.io.rest.events.GetCustomerEvent
import at.melvinix.io.rest.events.GotCustomerEvent
import at.melvinix.io.rest.events.LogoutUserEvent
import de.greenrobot.event.EventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class CustomerRepository(
    private val b2cApi: B2CApi,
    private val authorizationManager: AuthorizationManager
) {

    private val _loggedInCustomerFlow = MutableStateFlow<Customer?>(null)
    val loggedInCustomerFlow: StateFlow<Customer?> = _loggedInCustomerFlow.asStateFlow()

    init {
        EventBus.getDefault().register(this)
        // A sign-in kept from an earlier start loads its customer right away
        if (authorizationManager.authState?.isAuthorized == true) {
            EventBus.getDefault().post(GetCustomerEvent())
        }
    }

    /**
     * Runs on a bus background thread, so runBlocking blocks only that thread. A GotCustomerEvent
     * is posted in every outcome, including after a failure.
     */
    fun onEventBackgroundThread(event: GetCustomerEvent) {
        if (authorizationManager.authState?.isAuthorized == true) {
            try {
                _loggedInCustomerFlow.value = runBlocking { b2cApi.getCustomer() }
            } catch (e: Exception) {
                // The last known customer stays
                Timber.e(e, "Loading customer failed")
            }
        } else {
            _loggedInCustomerFlow.value = null
        }
        EventBus.getDefault().post(GotCustomerEvent())
    }

    /**
     * Runs on the posting thread. Stored auth is cleared before the customer, so a later
     * GetCustomerEvent sees no authorization.
     */
    fun onEvent(event: LogoutUserEvent) {
        authorizationManager.clearAuthState()
        _loggedInCustomerFlow.value = null
        EventBus.getDefault().post(GotCustomerEvent())
    }
}
