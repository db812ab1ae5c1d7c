package at.melvinix.notifications

import at.melvinix.util.SPUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Keeps the last received message; the app shows it on its next start.
 */
class MessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        SPUtils.setNotificationMessageToShow(
            NotificationMessage(
                title = message.notification?.title ?: "",
                body = message.notification?.body ?: ""
            )
        )
    }
}
