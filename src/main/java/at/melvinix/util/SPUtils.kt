/*
 * Keeps the app's settings in one private SharedPreferences file: boolean flags, the base URL,
 * JSON-encoded filter and notification objects, favorite ids and plain texts. Each getter returns
 * a default when its key is missing: false, null, an empty set, or the base_url resource. Each
 * setter writes with apply. A read right after a write therefore sees the new value in memory,
 * while the disk write happens later in the background. The preferences are looked up from the
 * application context on every access.
 */
package at.melvinix.util

import android.content.Context
import android.content.SharedPreferences
import at.melvinix.R
import at.melvinix.SmatricsApplication
import at.melvinix.domain.models.ChargingLocationFilter
import at.melvinix.notifications.NotificationMessage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

object SPUtils {
    private const val PREFS_NAME = "app_prefs"
    private const val KEY_BASE_URL = "base_url"
    private const val KEY_REDUCED_LOCATIONS_LOAD_DONE = "reduced_locations_load_done"
    private const val KEY_CHARGING_LOCATION_FILTER = "charging_location_filter"
    private const val KEY_USE_FILTER = "use_filter"
    private const val KEY_LOCATION_ONBOARDING_SHOWN = "location_onboarding_shown"
    private const val KEY_NOTIFICATIONS_ONBOARDING_SHOWN = "notifications_onboarding_shown"
    private const val KEY_CONSENT_ONBOARDING_SHOWN = "consent_onboarding_shown"
    private const val KEY_TRACKING_CONSENT_GRANTED = "tracking_consent_granted"
    private const val KEY_NOTIFICATION_MESSAGE_TO_SHOW = "notification_message_to_show"
    private const val KEY_FAVORITE_LOCATION_IDS = "favorite_location_ids"
    private const val KEY_LAST_EVSE_LIST_UPDATE = "last_evse_list_update"
    private const val KEY_OPERATORS = "operators"

    /**
     * This is a getter, not a stored field, so the object needs no setup and works whenever the
     * application context is available. Android caches the SharedPreferences instance for each
     * name.
     */
    private val prefs: SharedPreferences
        get() = SmatricsApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getBaseUrl(): String =
        prefs.getString(KEY_BASE_URL, null) ?: SmatricsApplication.getContext().getString(R.string.base_url)

    fun setBaseUrl(url: String) = prefs.edit().putString(KEY_BASE_URL, url).apply()

    fun getReducedLocationsLoadDone(): Boolean = prefs.getBoolean(KEY_REDUCED_LOCATIONS_LOAD_DONE, false)

    fun setReducedLocationsLoadDone(done: Boolean) =
        prefs.edit().putBoolean(KEY_REDUCED_LOCATIONS_LOAD_DONE, done).apply()

    fun getChargingLocationFilter(): ChargingLocationFilter? =
        readJson<ChargingLocationFilter>(KEY_CHARGING_LOCATION_FILTER)

    fun setChargingLocationFilter(filter: ChargingLocationFilter?) =
        prefs.edit().putString(KEY_CHARGING_LOCATION_FILTER, filter?.let { Json.encodeToString(it) }).apply()

    fun loadUseFilter(): Boolean = prefs.getBoolean(KEY_USE_FILTER, false)

    fun saveUseFilter(useFilter: Boolean) = prefs.edit().putBoolean(KEY_USE_FILTER, useFilter).apply()

    fun getLocationOnboardingShown(): Boolean = prefs.getBoolean(KEY_LOCATION_ONBOARDING_SHOWN, false)

    fun setLocationOnboardingShown(shown: Boolean) =
        prefs.edit().putBoolean(KEY_LOCATION_ONBOARDING_SHOWN, shown).apply()

    fun getNotificationsOnboardingShown(): Boolean = prefs.getBoolean(KEY_NOTIFICATIONS_ONBOARDING_SHOWN, false)

    fun setNotificationsOnboardingShown(shown: Boolean) =
        prefs.edit().putBoolean(KEY_NOTIFICATIONS_ONBOARDING_SHOWN, shown).apply()

    fun getConsentOnboardingShown(): Boolean = prefs.getBoolean(KEY_CONSENT_ONBOARDING_SHOWN, false)

    fun setConsentOnboardingShown(shown: Boolean) =
        prefs.edit().putBoolean(KEY_CONSENT_ONBOARDING_SHOWN, shown).apply()

    fun getTrackingConsentGranted(): Boolean = prefs.getBoolean(KEY_TRACKING_CONSENT_GRANTED, false)

    fun setTrackingConsentGranted(granted: Boolean) =
        prefs.edit().putBoolean(KEY_TRACKING_CONSENT_GRANTED, granted).apply()

    fun getNotificationMessageToShow(): NotificationMessage? =
        readJson<NotificationMessage>(KEY_NOTIFICATION_MESSAGE_TO_SHOW)

    fun setNotificationMessageToShow(message: NotificationMessage?) =
        prefs.edit().putString(KEY_NOTIFICATION_MESSAGE_TO_SHOW, message?.let { Json.encodeToString(it) }).apply()

    fun getFavoriteLocationIds(): Set<String> =
        prefs.getStringSet(KEY_FAVORITE_LOCATION_IDS, null)?.toSet() ?: emptySet()

    fun setFavoriteLocationIds(ids: Set<String>) =
        prefs.edit().putStringSet(KEY_FAVORITE_LOCATION_IDS, HashSet(ids)).apply()

    fun getLastEvseListUpdate(): String? = prefs.getString(KEY_LAST_EVSE_LIST_UPDATE, null)

    fun setLastEvseListUpdate(text: String) = prefs.edit().putString(KEY_LAST_EVSE_LIST_UPDATE, text).apply()

    fun getOperators(): String? = prefs.getString(KEY_OPERATORS, null)

    fun setOperators(text: String) = prefs.edit().putString(KEY_OPERATORS, text).apply()

    // A stored value that no longer parses counts as none.
    private inline fun <reified T> readJson(key: String): T? {
        val text = prefs.getString(key, null) ?: return null
        return try {
            // The reified T lets decodeFromString find T's serializer at each inline call site.
            Json.decodeFromString<T>(text)
        } catch (e: Exception) {
            Timber.w(e, "Could not read $key")
            null
        }
    }
}
