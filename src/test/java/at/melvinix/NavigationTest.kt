/*
 * Checks how the main activity handles launch intents: shortcut actions, fragment names and a
 * single location for the map. It also checks the double back press that closes the app and the
 * state kept across recreation. Onboarding is skipped before each test, activities built through
 * `controller` are unregistered from the event bus after each test, and `shown` runs pending
 * main-looper work before it checks a fragment by tag.
 */
package at.melvinix

import android.content.Intent
import android.widget.TextView
import at.melvinix.fragment.StationMapFragment
import de.greenrobot.event.EventBus
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NavigationTest : AppTest() {
    // Holds activities from `controller` and from recreation, which the After method unregisters.
    val launched = mutableListOf<MainActivity>()

    @Before
    fun grantPermissions() = skipOnboarding()

    @After
    fun unregisterLaunched() = launched.forEach { EventBus.getDefault().unregister(it) }

    // `setup` brings the activity to resumed, and it is then recorded for unregistering.
    fun controller() = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it.get() }

    fun shown(main: MainActivity, tag: String) = ShadowLooper.idleMainLooper().let { main.supportFragmentManager.findFragmentByTag(tag)!!.isVisible }

    @Test
    fun shortcuts() {
        // The favorites shortcut shows the favorites fragment and marks its menu button.
        val fav = launchMain(Intent("android.intent.action.shortcutfavorites"))
        assertTrue(shown(fav, "FAVORITES"))
        assertEquals(R.id.btn_fav, fav.activeMenuId)
        // Scan-and-charge without a login starts the login screen, and after login the
        // last-charges shortcut shows the history.
        val guest = launchMain(Intent("android.intent.action.scancharge"))
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
        login()
        assertTrue(shown(launchMain(Intent("android.intent.action.lastcharges")), "CHARGING_HISTORY"))
    }

    @Test
    fun fragmentNameIntents() {
        val mainController = controller()
        for ((name, tag) in listOf("FavoritesList" to "FAVORITES", "List" to "LIST", "ChargingHistory" to "CHARGING_HISTORY")) {
            // `newIntent` hands each intent to the same running activity, so one instance must
            // switch between fragments.
            mainController.newIntent(MainActivity.createIntent(mainController.get(), name))
            assertTrue(shown(mainController.get(), tag))
        }
    }

    @Test
    fun singleLocationMapBackAndHomeOpenDetail() {
        val location = runBlocking { SmatricsApplication.getComponent().b2cApi.getLocations() }.first()
        val main = launchMain(MainActivity.createIntent(SmatricsApplication.getContext(), "Map", location))
        val map = main.supportFragmentManager.fragments.filterIsInstance<StationMapFragment>().single()
        // The map shows only the passed location, the first one the stub API returns.
        assertEquals(listOf(location.id), map.shownLocations.map { it.id })
        main.onBackPressed()
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Both back and the home item start the detail screen, so two started intents carry the
        // location id.
        repeat(2) { assertEquals(location.id, shadowOf(main).nextStartedActivity.getStringExtra(DetailActivity.EXTRA_LOCATION_ID)) }
    }

    @Test
    fun secondBackWithinWindowCloses() {
        val main = launchMain()
        main.onBackPressed()
        // The first press only shows the close-app toast.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(main.getString(R.string.close_app), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message)!!.text)
        assertFalse(main.isFinishing)
        // A second press right after the first finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreationKeepsFlagsAndMenu() {
        val mainController = controller()
        mainController.get().menu.binding.btnList.performClick()
        mainController.get().isUseSearchLocation = true
        // Recreation builds a new instance, which is also added so that it gets unregistered.
        mainController.recreate()
        val main = mainController.get().also { launched += it }
        // The search-location flag and the active menu button survive recreation.
        assertTrue(main.isUseSearchLocation)
        assertEquals(R.id.btn_list, main.activeMenuId)
    }
}
