/*
 * Loads operators with their child operators only when an active network exists, dismissing any
 * no-connection snackbar first.
 */
package at.melvinix

import android.net.ConnectivityManager

internal suspend fun MainActivity.checkConnectionAndLoadOperators() {

    val connectivityManager =
        getSystemService(ConnectivityManager::class.java)
    val network = connectivityManager?.activeNetwork

    // With no active network or no connectivity service, nothing loads and the snackbar stays.
    if (network != null) {
        noConnectionSnackbar?.dismiss()
        operatorRepository.getAllOperatorsWithChildOperators()
    }
}
