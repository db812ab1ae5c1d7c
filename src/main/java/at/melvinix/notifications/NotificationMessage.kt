/*
 * Title and body of a received push message, kept until onboarding shows it.
 */
package at.melvinix.notifications

import kotlinx.serialization.Serializable

@Serializable
data class NotificationMessage(
    val title: String,
    val body: String
)
