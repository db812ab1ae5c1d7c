package at.melvinix.logging

import at.melvinix.SmatricsApplication
import at.melvinix.util.SPUtils
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventLogger {
    /**
     * Events are sent only while the user has given tracking consent.
     */
    fun logEvent(event: FirebaseEvent) {
        if (SPUtils.getTrackingConsentGranted()) {
            FirebaseAnalytics.getInstance(SmatricsApplication.getContext()).logEvent(event.eventId, event.params)
        }
    }
}
