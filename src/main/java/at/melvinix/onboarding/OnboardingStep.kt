/*
 * Describes the onboarding pages. Each of the four PermissionStep objects maps to a title string,
 * a description string and an image, while NotificationStep wraps a NotificationMessage.
 */
package at.melvinix.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.melvinix.R
import at.melvinix.notifications.NotificationMessage
import java.io.Serializable

sealed class OnboardingStep {
    /**
     * Serializable so a step can travel in fragment arguments. Data object equality is by type, so
     * a step read back from the Bundle still matches the branches in the fragment.
     */
    sealed class PermissionStep : OnboardingStep(), Serializable {
        data object Welcome : PermissionStep()
        data object Location : PermissionStep()
        data object Notifications : PermissionStep()
        data object Tracking : PermissionStep()

        @StringRes
        fun getTitleRes(): Int {
            /**
             * The when is exhaustive over the sealed subclasses, so adding a step will not compile
             * until each getter maps it.
             */
            return when (this) {
                Welcome -> R.string.onboarding_intro_title
                Location -> R.string.onboarding_location_title
                Notifications -> R.string.onboarding_notifications_title
                Tracking -> R.string.onboarding_tracking_title
            }
        }

        @StringRes
        fun getDescriptionRes(): Int {
            return when (this) {
                Welcome -> R.string.onboarding_intro_message
                Location -> R.string.onboarding_location_message
                Notifications -> R.string.onboarding_notifications_message
                Tracking -> R.string.onboarding_tracking_message
            }
        }

        @DrawableRes
        fun getImageRes(): Int {
            return when (this) {
                Welcome -> R.drawable.onboarding_intro
                Location -> R.drawable.onboarding_location
                Notifications -> R.drawable.onboarding_notifications
                Tracking -> R.drawable.onboarding_tracking
            }
        }
    }

    /**
     * Holds a message instead of being a fixed object. It is not a PermissionStep, so it is not
     * Serializable and the permission fragment cannot take it.
     */
    data class NotificationStep(
        val message: NotificationMessage
    ) : OnboardingStep()
}
