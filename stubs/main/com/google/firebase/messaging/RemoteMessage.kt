// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging), not the real library.
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?) {

    class Notification(
        val title: String?,
        val body: String?,
    )
}
