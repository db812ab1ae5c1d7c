// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging), not the real library: the token is this installation's id, made once and kept.
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

import java.util.UUID

class FirebaseMessaging private constructor() {

    /** Fails with IllegalStateException until FirebaseApp.initializeApp was called. */
    val token: Task<String>
        get() = try {
            Tasks.forResult(installationId(FirebaseApp.getInstance().applicationContext))
        } catch (e: IllegalStateException) {
            Tasks.forException(e)
        }

    private fun installationId(context: Context): String = synchronized(this) {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences.getString(KEY_INSTALLATION_ID, null)
            ?: UUID.randomUUID().toString().also { id ->
                preferences.edit().putString(KEY_INSTALLATION_ID, id).commit()
                notifyNewToken(context, id)
            }
    }

    /** Hands a new token to the app's messaging service, if it declares one. */
    private fun notifyNewToken(context: Context, token: String) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.packageName)
        @Suppress("DEPRECATION")
        val service = context.packageManager.queryIntentServices(intent, 0).firstOrNull()?.serviceInfo ?: return
        intent.setClassName(service.packageName, service.name)
        intent.putExtra(FirebaseMessagingService.EXTRA_TOKEN, token)
        try {
            context.startService(intent)
        } catch (e: RuntimeException) {
            // Starting a service is refused while the app is in the background.
            Log.w(TAG, "New token not delivered to ${service.name}", e)
        }
    }

    companion object {
        private const val TAG = "FirebaseMessaging"
        private const val PREFERENCES_NAME = "com.google.firebase.messaging"
        private const val KEY_INSTALLATION_ID = "installation_id"

        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
