/*
 * Connects the Play in-app update flow to an activity. The launcher made here must be passed to
 * collectAppUpdateState, which starts a flexible update whenever one is reported available and
 * installs it once it is downloaded. The launcher's own callback only logs when the update screen
 * ends without RESULT_OK.
 */
package at.melvinix

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import kotlinx.coroutines.CancellationException
import timber.log.Timber

object AppUpdateChecker {
    /**
     * registerForActivityResult must be called before the activity is started, so call this while
     * the activity is being created and keep the launcher it returns.
     */
    fun createAppUpdateResultLauncher(activity: ComponentActivity): ActivityResultLauncher<IntentSenderRequest> =
        activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                Timber.d("App update flow ended with result code ${result.resultCode}")
            }
        }
}

/**
 * Offers an available update as a flexible one and installs it once downloaded. Without the Play
 * Store the check fails; that is logged and the app goes on.
 */
suspend fun collectAppUpdateState(activity: ComponentActivity, launcher: ActivityResultLauncher<IntentSenderRequest>) {
    val appUpdateManager = AppUpdateManagerFactory.create(activity)
    try {
        // Results other than Available and Downloaded, such as no update or one already in
        // progress, are ignored.
        appUpdateManager.requestUpdateFlow().collect { result ->
            when (result) {
                is AppUpdateResult.Available -> appUpdateManager.startUpdateFlowForResult(
                    result.updateInfo,
                    launcher,
                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                )
                is AppUpdateResult.Downloaded -> result.completeUpdate()
                else -> Unit
            }
        }
    } catch (e: CancellationException) {
        // CancellationException is also an Exception, so it is caught and rethrown first;
        // otherwise the general catch below would swallow it and the coroutine would not end as
        // cancelled.
        throw e
    } catch (e: Exception) {
        Timber.w(e, "App update check failed")
    }
}
