/*
 * Checks the main activity's lifecycle: a first launch redirects to onboarding, a launch after
 * onboarding shows the map and the menu state, and a destroyed activity is no longer on the event
 * bus.
 */
package at.melvinix

import android.view.View
import at.melvinix.fragment.StationMapFragment
import at.melvinix.onboarding.OnboardingActivity
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun firstStartOpensOnboarding() {
        val activity = launchMain()
        // Onboarding is not skipped here, so it is the first activity that main starts.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, started.component?.className)
    }

    @Test
    fun startShowsToolbarMenuAndMap() {
        skipOnboarding()
        val activity = launchMain()
        // Runs posted main-looper work so the map fragment is attached and visible before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        val map = activity.supportFragmentManager.findFragmentByTag(MainActivity.MainFragmentType.MAP.tag)
        assertTrue(map is StationMapFragment && map.isVisible)
        assertEquals("v5.7.0 (433)", activity.menu.binding.tvAppVersionNumber.text.toString())
        // With no login, the login entry is visible and the map button is the active one.
        assertEquals(View.VISIBLE, activity.menu.binding.llLogin.visibility)
        assertEquals(R.id.btn_map, activity.activeMenuId)
    }

    @Test
    fun destroyedActivityLeavesEventBus() {
        skipOnboarding()
        // `setup` followed by `destroy` runs the whole lifecycle, so unregistering on destroy can
        // be checked.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }
}
