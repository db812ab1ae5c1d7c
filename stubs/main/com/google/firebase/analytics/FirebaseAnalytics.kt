// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics), not the real library: events and their params go to Logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        @Suppress("DEPRECATION")
        Log.i("FirebaseAnalytics", name + (params?.keySet()?.sorted()?.joinToString(", ", " {", "}") { "$it=${params.get(it)}" } ?: ""))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
