// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics), not the real library: events and their params go to Logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor(private val context: Context) {

    /**
     * Names must start with a letter and hold at most 40 letters, digits and underscores, as
     * Analytics requires; other events are dropped with an error.
     */
    fun logEvent(name: String, params: Bundle?) {
        if (!EVENT_NAME.matches(name) || RESERVED_PREFIXES.any { name.startsWith(it) }) {
            Log.e(TAG, "Invalid event name, event not logged: $name")
            return
        }
        Log.i(TAG, if (params == null) name else "$name ${format(params)}")
    }

    private fun format(params: Bundle): String =
        params.keySet().sorted().joinToString(", ", "{", "}") { key ->
            @Suppress("DEPRECATION")
            "$key=${params.get(key)}"
        }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val EVENT_NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val RESERVED_PREFIXES = listOf("firebase_", "google_", "ga_")

        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = synchronized(this) {
            val applicationContext = context.applicationContext ?: context
            instance?.takeIf { it.context === applicationContext }
                ?: FirebaseAnalytics(applicationContext).also { instance = it }
        }
    }
}
