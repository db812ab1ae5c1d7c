package at.melvinix

import android.content.Intent
import android.widget.TextView
import at.melvinix.fragment.StationMapFragment
import at.melvinix.util.SPUtils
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
    val made = mutableListOf<MainActivity>()

    @Before
    fun granted() = skipOnboarding()

    @After
    fun off() = made.forEach { EventBus.getDefault().unregister(it) }

    fun ctl() = Robolectric.buildActivity(MainActivity::class.java).setup().also { made += it.get() }

    fun shown(a: MainActivity, tag: String) = ShadowLooper.idleMainLooper().let { a.supportFragmentManager.findFragmentByTag(tag)!!.isVisible }

    @Test
    fun shortcuts() {
        val fav = launchMain(Intent("android.intent.action.shortcutfavorites"))
        assertTrue(shown(fav, "FAVORITES"))
        assertEquals(R.id.btn_fav, fav.activeMenuId)
        for (action in listOf("lastcharges", "scancharge")) {
            val a = launchMain(Intent("android.intent.action.$action"))
            assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun fragmentNameIntents() {
        val c = ctl()
        for ((name, tag) in listOf("FavoritesList" to "FAVORITES", "List" to "LIST", "ChargingHistory" to "CHARGING_HISTORY")) {
            c.newIntent(MainActivity.createIntent(c.get(), name))
            assertTrue(shown(c.get(), tag))
        }
    }

    @Test
    fun singleLocationMapBackAndHomeOpenDetail() {
        val loc = runBlocking { SmatricsApplication.getComponent().b2cApi.getLocations() }.first()
        val a = launchMain(MainActivity.createIntent(SmatricsApplication.getContext(), "Map", loc))
        val map = a.supportFragmentManager.fragments.filterIsInstance<StationMapFragment>().single()
        assertEquals(listOf(loc.id), map.shownLocations.map { it.id })
        a.onBackPressed()
        a.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        repeat(2) { assertEquals(loc.id, shadowOf(a).nextStartedActivity.getStringExtra(DetailActivity.EXTRA_LOCATION_ID)) }
    }

    @Test
    fun secondBackWithinWindowCloses() {
        val a = launchMain()
        a.onBackPressed()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(a.getString(R.string.close_app), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message)!!.text)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun recreationKeepsFlagsAndMenu() {
        val c = ctl()
        c.get().menu.binding.btnList.performClick()
        c.get().isUseSearchLocation = true
        SPUtils.saveUseFilter(true)
        c.recreate()
        val a = c.get().also { made += it }
        assertTrue(a.isUseSearchLocation && a.useFilterValue && a.requestingLocationUpdates)
        assertEquals(R.id.btn_list, a.activeMenuId)
    }
}
