package at.melvinix

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import at.melvinix.stub.BackendStub
import at.melvinix.util.SPUtils
import de.greenrobot.event.EventBus
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Base of the app's tests: the backend stand-in runs on a free port and the app's base-URL setting
 * points at it.
 */
abstract class AppTest {
    lateinit var backend: BackendStub
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startBackend() {
        EventBus.getDefault().removeAllStickyEvents()
        backend = BackendStub().apply { start() }
        SPUtils.setBaseUrl(backend.baseUrl)
    }

    @After
    fun stopBackend() {
        controllers.forEach { EventBus.getDefault().takeIf { bus -> bus.isRegistered(it.get()) }?.unregister(it.get()) }
        finishEventBusWork()
        backend.stop()
        // EventBus.getDefault() outlives the app between tests.
        EventBus.getDefault().unregister(SmatricsApplication.getComponent().customerRepository)
    }

    /** Mark the end of the events a test posted: EventBus runs its background events in order, then its main-thread ones. */
    class BackgroundEventsDone
    class MainThreadEventsDone
    private var eventBusWorkDone = false

    fun onEventBackgroundThread(event: BackgroundEventsDone) = EventBus.getDefault().post(MainThreadEventsDone())

    fun onEventMainThread(event: MainThreadEventsDone) {
        eventBusWorkDone = true
    }

    /**
     * Delivers what is still queued on EventBus's main-thread poster. Robolectric drops the main
     * looper's messages after each test, and a dropped delivery would leave that poster marked
     * active, so no later test would get a main-thread event.
     */
    private fun finishEventBusWork() {
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(BackgroundEventsDone())
        waitFor { eventBusWorkDone }
        EventBus.getDefault().unregister(this)
    }

    /** The state after a finished onboarding: both permissions granted, every page shown. */
    fun skipOnboarding() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        SPUtils.setConsentOnboardingShown(true)
    }

    /** Signs in through LoginActivity, as a user does, and waits for the customer. */
    fun login(intent: Intent? = null, email: String = "driver@example.com"): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().apply {
            findViewById<TextView>(R.id.et_email)!!.text = email
            findViewById<TextView>(R.id.et_password)!!.text = "secret"
            findViewById<View>(R.id.btn_login_submit)!!.performClick()
            waitFor { SmatricsApplication.getComponent().customerRepository.loggedInCustomerFlow.value != null }
        }

    fun launchMain(intent: Intent? = null): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controllers += controller
        return controller.get()
    }
}

/** Runs the main looper and its clock until cond holds, for at most about 20 s. */
fun waitFor(cond: () -> Boolean) {
    repeat(400) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); if (cond()) return; Thread.sleep(50) }
    fail()
}
