/*
 * Defines a closed set of analytics events, each with a fixed event name and, for a few types, a
 * Bundle of parameters built from its fields. Data objects carry no data and have null params.
 * Data classes map their non-null fields to keys declared in their own companion objects. A caller
 * reads eventId and params together to log one event.
 */
package at.melvinix.logging

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Each subclass passes its own literal name here. Changing one of these strings changes the event
 * name that is logged.
 */
sealed class FirebaseEvent(
    val eventId: String
) {
    /**
     * The bundle is rebuilt on every read by matching the runtime type, and smart casts give each
     * branch access to that subclass's fields. A null field is left out of the bundle rather than
     * stored as null. For example, LogoutAuto(httpCode = "401") yields a bundle holding only
     * http_code.
     */
    val params: Bundle? get() = when {
        this is HelpOpen -> bundleOf(HelpOpen.PARAM_KEY_SOURCE to source.sourceId)

        // The reason is non-null, so the error key is always present. The link and tariff keys are
        // added only when set.
        this is QrCodeScannerFailure -> bundleOf(QrCodeScannerFailure.PARAM_KEY_ERROR to reason.reasonId).apply {
            link?.apply { putString(QrCodeScannerFailure.PARAM_KEY_LINK, this) }
            tariff?.apply { putString(QrCodeScannerFailure.PARAM_KEY_TARIFF, this) }
        }

        // With all fields null, LogoutAuto and TokenRefreshFailure still return an empty, non-null
        // Bundle. The data objects fall to the else branch and return null instead.
        this is LogoutAuto -> Bundle().apply {
            requestUrl?.apply { putString(LogoutAuto.PARAM_KEY_REQUEST_URL, this) }
            httpCode?.apply { putString(LogoutAuto.PARAM_KEY_HTTP_CODE, this) }
        }

        this is TokenRefreshFailure -> Bundle().apply {
            tokenExists?.apply { putString(TokenRefreshFailure.PARAM_KEY_TOKEN_EXISTS, this) }
            tokenValidUntil?.apply { putString(TokenRefreshFailure.PARAM_KEY_TOKEN_VALID_UNTIL, this) }
            error?.apply { putString(TokenRefreshFailure.PARAM_KEY_TOKEN_REFRESH_ERROR, this) }
            errorDescription?.apply { putString(TokenRefreshFailure.PARAM_KEY_TOKEN_REFRESH_ERROR_DESCRIPTION, this) }
        }

        else -> null
    }

    data object ContactOpen : FirebaseEvent("Contact_Open")

    data object CurrentNotificationsOpen : FirebaseEvent("CurrentNotifications_Open")

    data object FavoritesOpen : FirebaseEvent("Favorites_Open")

    data object FeedbackOpen : FirebaseEvent("Feedback_Open")

    data object FilterOpen : FirebaseEvent("Filter_Open")

    data class HelpOpen(val source: Source) : FirebaseEvent("Help_Open") {
        /**
         * The sourceId string is what goes into the bundle. Renaming an enum constant leaves the
         * logged value unchanged, but editing this string changes it.
         */
        enum class Source(val sourceId: String) {
            MENU("menu"),
            QR_CODE_SCAN("qrscan")
        }

        companion object {
            const val PARAM_KEY_SOURCE = "source"
        }
    }

    data object HistoryOpen : FirebaseEvent("History_Open")

    data object HomeChargingOpen : FirebaseEvent("HomeCharging_Open")

    data object LegendOpen : FirebaseEvent("Legend_Open")
    data object ListViewOpen : FirebaseEvent("ListView_Open")
    data object LocationButtonTap : FirebaseEvent("LocationButton_Tap")

    data object LocationScreenOpen : FirebaseEvent("LocationScreen_Open")

    data class LogoutAuto(
        val requestUrl: String? = null,
        val httpCode: String? = null
    ) : FirebaseEvent("Logout_Auto") {
        companion object {
            const val PARAM_KEY_REQUEST_URL = "request_url"
            const val PARAM_KEY_HTTP_CODE = "http_code"
        }
    }

    data object MapViewOpen : FirebaseEvent("MapView_Open")
    data object NewsOpen : FirebaseEvent("News_Open")
    data object ProductsOpen : FirebaseEvent("Products_Open")
    data object ProfileOpen : FirebaseEvent("Profile_Open")

    data class QrCodeScannerFailure(
        val reason: Reason,
        val link: String? = null,
        val tariff: String? = null
    ) : FirebaseEvent("QRCodeScanner_Failure") {
        /**
         * As with Source, the reasonId is what is logged under the error key, not the constant's
         * name.
         */
        enum class Reason(val reasonId: String) {
            EVSE_NOT_FOUND("evse_not_found"),
            LOCATION_NOT_FOUND("location_not_found"),
            REMOTE_START_NOT_ALLOWED("remote_start_not_allowed"),
            NO_CHARGE_RANGE("no_charge_range"),
            INVALID_LINK("invalid_link")
        }

        companion object {
            const val PARAM_KEY_ERROR = "error"
            const val PARAM_KEY_LINK = "link"
            const val PARAM_KEY_TARIFF = "tariff"
        }
    }

    data object QrCodeScannerOpen : FirebaseEvent("QRCodeScanner_Open")

    data object QrCodeScannerSuccess : FirebaseEvent("QRCodeScanner_Success")

    data object SearchConfirm : FirebaseEvent("Search_Confirm")

    data object SearchOpen : FirebaseEvent("Search_Open")

    data object StartStopOpen : FirebaseEvent("StartStop_Open")

    data class TokenRefreshFailure(
        val tokenExists: String? = null,
        val tokenValidUntil: String? = null,
        val error: String? = null,
        val errorDescription: String? = null
    ) : FirebaseEvent("TokenRefresh_Failure") {
        companion object {
            /**
             * These keys are camelCase while the other classes use snake_case keys. Renaming any
             * of them changes the parameter names that are logged.
             */
            const val PARAM_KEY_TOKEN_EXISTS = "tokenExists"
            const val PARAM_KEY_TOKEN_VALID_UNTIL = "tokenValidUntil"
            const val PARAM_KEY_TOKEN_REFRESH_ERROR = "tokenRefreshError"
            const val PARAM_KEY_TOKEN_REFRESH_ERROR_DESCRIPTION = "tokenRefreshErrorDescription"
        }
    }
}
