/*
 * Builds an ordered list of steps from three intent flags and a stored notification message, then
 * shows them one at a time. Permission steps appear as fragments in the container, and the message
 * appears as a dialog that cannot be cancelled. onNextPage moves to the next step, and after the
 * last one the activity finishes with a result saying whether a location permission is granted.
 * The steps are rebuilt from the intent on every creation, and only the current index is kept in
 * the saved state.
 */
package at.melvinix.onboarding

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import at.melvinix.R
import at.melvinix.core.BaseActivity
import at.melvinix.onboarding.OnboardingStep.PermissionStep
import at.melvinix.util.SPUtils

/**
 * Shows the onboarding pages one after another: Welcome and the asked permission and consent
 * steps, then a stored notification message.
 */
class OnboardingActivity : BaseActivity(R.layout.activity_onboarding) {

    private val steps = mutableListOf<OnboardingStep>()
    /**
     * Index into steps, saved in onSaveInstanceState and restored in onCreate.
     */
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val location = intent.getBooleanExtra(EXTRA_LOCATION, false)
        val notifications = intent.getBooleanExtra(EXTRA_NOTIFICATIONS, false)
        val consent = intent.getBooleanExtra(EXTRA_CONSENT, false)
        // A stored message alone does not bring the welcome page back.
        if (location || notifications || consent) {
            steps.add(PermissionStep.Welcome)
        }
        if (location) steps.add(PermissionStep.Location)
        if (notifications) steps.add(PermissionStep.Notifications)
        if (consent) steps.add(PermissionStep.Tracking)
        // Example: the location and consent flags give Welcome, Location and Tracking, followed by
        // a NotificationStep if a message is stored.
        SPUtils.getNotificationMessageToShow()?.let { steps.add(OnboardingStep.NotificationStep(it)) }

        // With nothing to show, the activity finishes at once, still reporting the location
        // permission state.
        if (steps.isEmpty()) {
            finishWithResult()
            return
        }

        if (savedInstanceState == null) {
            showPage()
        } else {
            // The page's fragment is restored by the system; a dialog is not.
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE)
            if (steps[currentPage] is OnboardingStep.NotificationStep) {
                showPage()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_PAGE, currentPage)
    }

    fun onNextPage() {
        // With three steps, onNextPage on page 1 shows page 2, and on page 2 it finishes the
        // activity.
        if (currentPage + 1 < steps.size) {
            currentPage++
            showPage()
        } else {
            finishWithResult()
        }
    }

    private fun showPage() {
        when (val step = steps[currentPage]) {
            is PermissionStep -> supportFragmentManager.beginTransaction()
                .replace(R.id.fl_onboarding_container, OnboardingPermissionFragment.getInstance(step))
                .commit()

            is OnboardingStep.NotificationStep -> AlertDialog.Builder(this)
                .setTitle(step.message.title.ifEmpty { getString(R.string.notification_popup_title) })
                .setMessage(step.message.body)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    SPUtils.setNotificationMessageToShow(null)
                    // The stored message is cleared before advancing, so it is not shown again on
                    // the next start.
                    onNextPage()
                }
                .show()
        }
    }

    private fun finishWithResult() {
        // Either fine or coarse location counts as granted.
        val locationGranted = isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        setResult(RESULT_OK, Intent().putExtra(EXTRA_LOCATION_PERMISSION_GRANTED, locationGranted))
        finish()
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val EXTRA_LOCATION_PERMISSION_GRANTED = "extra_location_permission_granted"
        private const val EXTRA_LOCATION = "extra_location"
        private const val EXTRA_NOTIFICATIONS = "extra_notifications"
        private const val EXTRA_CONSENT = "extra_consent"
        private const val KEY_CURRENT_PAGE = "current_page"

        /**
         * The flags choose which permission steps appear; with all three false and no stored
         * message, the activity finishes right away.
         */
        fun newIntent(ctx: Context, location: Boolean, notifications: Boolean, consent: Boolean): Intent =
            Intent(ctx, OnboardingActivity::class.java)
                .putExtra(EXTRA_LOCATION, location)
                .putExtra(EXTRA_NOTIFICATIONS, notifications)
                .putExtra(EXTRA_CONSENT, consent)
    }
}
