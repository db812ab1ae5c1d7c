/*
 * Creates the single AppComponent when the process starts and exposes it, together with the
 * application context, through static getters. WorkManager is given a configuration that names
 * this package as the default process.
 */
package at.melvinix

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import timber.log.Timber

class SmatricsApplication : Application(), Configuration.Provider {

    private lateinit var component: AppComponent

    // Without the default process name WorkManager takes this process for a secondary one and
    // ignores its work requests.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setDefaultProcessName(packageName)
            .build()

    override fun onCreate() {
        super.onCreate()
        // This is assigned before anything else, so getContext and getComponent work once onCreate
        // has run; before that, their !! throws NullPointerException.
        instance = this
        component = AppComponent(this)
        FirebaseApp.initializeApp(this)
        // A tree is planted only when none exists, which keeps each message from being logged
        // twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    companion object {
        private var instance: SmatricsApplication? = null

        @JvmStatic
        fun getContext(): Context = instance!!

        @JvmStatic
        fun getComponent(): AppComponent = instance!!.component
    }
}
