/*
 * Shows charging stations as markers on a Google map: either all stations from the repository, or
 * only one location set for focus. The map arrives asynchronously, and until then googleMap is
 * null and showStations only updates the count text. The markers are drawn once the callback
 * fires. While the view is started, repository emissions redraw the markers and search selections
 * move the camera. A marker tap opens the station's detail screen using the id kept in the
 * marker's tag. The activity's progress bar is hidden once the unique work named reducedLocations
 * has finished, and the same file holds the search-and-filter wiring shared with the station list.
 */
package at.melvinix.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.WorkManager
import at.melvinix.DetailActivity
import at.melvinix.MainActivity
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentStationMapBinding
import at.melvinix.domain.models.DisplayLocationWithEvses
import at.melvinix.domain.models.LocationSearchResult
import at.melvinix.logging.FirebaseEvent
import at.melvinix.logging.FirebaseEventLogger
import at.melvinix.util.viewBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch

class StationMapFragment : BaseFragment(R.layout.fragment_station_map) {

    private val binding by viewBinding(FragmentStationMapBinding::bind)

    private var singleChargingLocationInFocus: DisplayLocationWithEvses? = null
    private var chargingLocations: List<DisplayLocationWithEvses> = emptyList()
    /**
     * Null until getMapAsync delivers and again after onDestroyView, so every map call goes
     * through ?. and is skipped without a map.
     */
    private var googleMap: GoogleMap? = null

    // The choice is made here and not in the map, so it holds while the map is not ready.
    val shownLocations: List<DisplayLocationWithEvses>
        get() = singleChargingLocationInFocus?.let { listOf(it) } ?: chargingLocations

    /**
     * onViewCreated reads the focus to hide the search bar, so it must be set before the view is
     * created for that to take effect.
     */
    fun setSingleChargingLocationToShowInFocus(location: DisplayLocationWithEvses) {
        singleChargingLocationInFocus = location
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.llStationSearchBar.isVisible = singleChargingLocationInFocus == null
        setupSearchAndFilter(binding.tvStationSearch, binding.btnStationFilter)

        // Reuses a map fragment the child manager restored after recreation, so no second one is
        // added to the container.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map_container) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                childFragmentManager.beginTransaction().add(R.id.map_container, it).commit()
            }
        mapFragment.getMapAsync { map ->
            googleMap = map
            // Returning true consumes every marker click, so the map's default behaviour for it
            // does not run; a marker without a String tag does nothing.
            map.setOnMarkerClickListener { marker ->
                (marker.tag as? String)?.let { startActivity(DetailActivity.newIntent(requireContext(), it)) }
                true
            }
            showStations()
            val focus = singleChargingLocationInFocus
            // The focused location takes precedence over the activity's location; with neither,
            // the camera is left where the map starts.
            if (focus != null) {
                moveCamera(focus.coordinates.latitude, focus.coordinates.longitude)
            } else {
                (activity as? MainActivity)?.getLocation()?.let { moveCamera(it.latitude, it.longitude) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                chargingLocationRepository.chargingLocationsFlow.collect {
                    chargingLocations = it
                    showStations()
                }
            }
        }

        (activity as? MainActivity)?.let { mainActivity ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    mainActivity.searchLocationRepository.selectedLocationFlow.collect { result ->
                        if (result is LocationSearchResult.Success && singleChargingLocationInFocus == null) {
                            mainActivity.isUseSearchLocation = true
                            binding.tvStationSearch.text = mainActivity.searchLocationRepository.searchTextFlow.value
                            moveCamera(result.coordinates.latitude, result.coordinates.longitude)
                        }
                    }
                }
            }

            WorkManager.getInstance(requireContext())
                .getWorkInfosForUniqueWorkLiveData("reducedLocations")
                .observe(viewLifecycleOwner) { workInfos ->
                    if (workInfos.isNotEmpty() && workInfos.all { it.state.isFinished }) {
                        mainActivity.hideProgressBar()
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        if (singleChargingLocationInFocus != null) {
            (activity as? MainActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.back_normal)
        }
    }

    override fun onDestroyView() {
        // Drops the map of the destroyed view, so a later showStations or moveCamera leaves it
        // alone.
        googleMap = null
        super.onDestroyView()
    }

    private fun showStations() {
        val locations = shownLocations
        // The count uses the same list as the markers, so focus mode always shows a count of 1.
        binding.tvStationCount.text = resources.getQuantityString(R.plurals.station_count, locations.size, locations.size)
        googleMap?.let { map ->
            map.clear()
            locations.forEach { location ->
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(location.coordinates.latitude, location.coordinates.longitude))
                        .title(location.name)
                )?.tag = location.id
            }
        }
    }

    private fun moveCamera(latitude: Double, longitude: Double) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), CAMERA_ZOOM))
    }

    companion object {
        /**
         * Zoom used for every camera move, whether from focus, the device location or a search
         * result.
         */
        private const val CAMERA_ZOOM = 13f
    }
}

/** The search bar and the filter button that the map and the station lists share. */
internal fun BaseFragment.setupSearchAndFilter(search: View, filter: View) {
    // Adds the search screen over the current one in R.id.container and puts the transaction on
    // the back stack, so Back removes it again.
    search.setOnClickListener {
        parentFragmentManager.beginTransaction()
            .add(R.id.container, SearchLocationFragment.getInstance(), SearchLocationFragment.FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
    }
    // The cast requires MainActivity as host. The event is logged after navigating, and
    // FirebaseEventLogger sends it only with tracking consent.
    filter.setOnClickListener {
        (activity as MainActivity).navigateToFragment(MainActivity.MainFragmentType.FILTER)
        FirebaseEventLogger.logEvent(FirebaseEvent.FilterOpen)
    }
}
