// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging), not the real library: handles MESSAGING_EVENT intents started within the app.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class FirebaseMessagingService : Service() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Each start is handled on a background thread, one after another; the service stops after
     * the last one.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        executor.execute {
            try {
                handleIntent(intent)
            } finally {
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent) {
        val token = intent.getStringExtra(EXTRA_TOKEN)
        if (token != null) {
            onNewToken(token)
            return
        }
        val dataBundle = intent.getBundleExtra(EXTRA_DATA)
        val data = dataBundle?.keySet()?.mapNotNull { key -> dataBundle.getString(key)?.let { key to it } }?.toMap().orEmpty()
        val title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE)
        val body = intent.getStringExtra(EXTRA_NOTIFICATION_BODY)
        val notification = if (title != null || body != null) RemoteMessage.Notification(title, body) else null
        onMessageReceived(RemoteMessage(data, notification))
    }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"

        /** A new installation token; the intent then carries no message. */
        const val EXTRA_TOKEN = "token"
        /** A Bundle of String values: the message's data. */
        const val EXTRA_DATA = "data"
        const val EXTRA_NOTIFICATION_TITLE = "notification_title"
        const val EXTRA_NOTIFICATION_BODY = "notification_body"
    }
}
