/*
 * Robolectric tests drive MainActivity through the station map, list, favourites, plug filter and
 * place search, and check what each screen shows. open() runs before each test and gives a fresh
 * activity in a and its MAP fragment in map, once that map shows six locations. view() idles the
 * main looper before it looks a fragment up by tag, so pending transactions have run. rows() adds
 * a wait for the adapter count and a layout pass, so the rows can be read.
 */
package at.melvinix

import android.view.View
import android.widget.*
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import at.melvinix.domain.models.ConnectorPlugType.*
import at.melvinix.domain.models.*
import at.melvinix.fragment.*
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StationsTest : AppTest() {
    lateinit var a: MainActivity
    lateinit var map: StationMapFragment

    @Before
    fun open() {
        skipOnboarding()
        a = launchMain()
        map = a.supportFragmentManager.findFragmentByTag("MAP") as StationMapFragment
        waitFor { map.shownLocations.size == 6 }
    }

    /**
     * The let only orders the idle before the lookup; each !! fails the test when the fragment or
     * view is missing.
     */
    fun <T : View> view(tag: String, id: Int): T = ShadowLooper.idleMainLooper().let { a.supportFragmentManager }.findFragmentByTag(tag)!!.requireView().findViewById<T>(id)!!

    fun rows(tag: String, id: Int, n: Int): RecyclerView = view<RecyclerView>(tag, id).also { rv ->
        waitFor { rv.adapter!!.itemCount == n }
        // Without measure and layout a RecyclerView has no child views, so getChildAt(0) would
        // give null.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
    }

    @Test
    fun mapListAndFavourites() {
        assertEquals("6 Ladestationen", view<TextView>("MAP", R.id.tv_station_count).text.toString())
        a.menu.binding.btnList.performClick()
        rows("LIST", R.id.rv_stations, 6)
        // The favourite is set from a DetailActivity opened straight on LOC3; the row check below
        // expects that station to be Graz Hauptplatz.
        Robolectric.buildActivity(DetailActivity::class.java, DetailActivity.newIntent(a, "LOC3")).setup().get()
            .findViewById<View>(R.id.iv_detail_favorite)!!.performClick()
        a.menu.binding.btnFav.performClick()
        val row = rows("FAVORITES", R.id.rv_stations, 1).getChildAt(0)
        assertEquals("Graz Hauptplatz", row.findViewById<TextView>(R.id.tv_station_name)!!.text.toString())
    }

    @Test
    fun filterAppliesAndBackDiscards() {
        // Relies on the filter holding one checkbox per ConnectorPlugType, in enum order.
        val box = { t: Int -> view<LinearLayout>("FILTER", R.id.ll_filter_plug_types).getChildAt(t) as CheckBox }
        view<View>("MAP", R.id.btn_station_filter).performClick()
        box(Chademo.ordinal).isChecked = true
        view<SwitchCompat>("FILTER", R.id.switch_use_filter).isChecked = true
        view<View>("FILTER", R.id.btn_filter_apply).performClick()
        waitFor { map.isVisible }
        assertEquals(listOf("LOC1", "LOC5"), map.shownLocations.map { it.id }.sorted())
        view<View>("MAP", R.id.btn_station_filter).performClick()
        box(Schuko.ordinal).isChecked = true
        // Back leaves without applying, so the Schuko tick is expected to be gone and the two
        // Chademo matches kept.
        a.onBackPressed()
        waitFor { map.isVisible }
        assertFalse(box(Schuko.ordinal).isChecked)
        assertEquals(2, map.shownLocations.size)
        // Switched off, the filter is gone on the next start too.
        view<View>("MAP", R.id.btn_station_filter).performClick()
        view<SwitchCompat>("FILTER", R.id.switch_use_filter).isChecked = false
        view<View>("FILTER", R.id.btn_filter_apply).performClick()
        val restarted = launchMain().supportFragmentManager.findFragmentByTag("MAP") as StationMapFragment
        ShadowLooper.idleMainLooper()
        assertEquals(6, restarted.shownLocations.size)
    }

    @Test
    fun searchSetsLocation() {
        val repo = a.searchLocationRepository
        val tag = SearchLocationFragment.FRAGMENT_TAG
        fun search(q: String, n: Int): RecyclerView {
            view<EditText>(tag, R.id.et_search_bar).setText(q)
            return rows(tag, R.id.rv_search_results, n)
        }
        view<View>("MAP", R.id.tv_station_search).performClick()
        // In LocalPlacesClient's list only Wien Unbekannt matches, and its location is null;
        // Loading is checked before any idling.
        search("Unbekannt", 1).getChildAt(0).performClick()
        assertEquals(LocationSearchResult.Loading, repo.selectedLocationFlow.value)
        waitFor { repo.selectedLocationFlow.value == LocationSearchResult.Error }
        assertNull(a.getLocation())
        view<View>("MAP", R.id.tv_station_search).performClick()
        search("Graz", 1).getChildAt(0).performClick()
        // Graz matches only Graz Hauptplatz, and these are its listed coordinates.
        waitFor { repo.selectedLocationFlow.value == LocationSearchResult.Success(Coordinates(47.07085, 15.43820)) }
        assertEquals(47.07085, a.getLocation()!!.latitude, 1e-6)
        assertTrue(a.isUseSearchLocation)
    }
}
