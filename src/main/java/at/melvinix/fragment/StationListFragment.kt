/*
 * Lists charging stations: either all that the repository emits, or only those whose ids are
 * stored as favorites. They are sorted by distance to the activity's location when one is known,
 * and by name otherwise. The station list and the favorite ids are cached in fields. showStations
 * rebuilds the shown list from them whenever the repository emits, the search selection changes,
 * the fragment resumes or it is unhidden. Favorite ids are re-read from SPUtils on each resume or
 * unhide, and tapping a row opens the station's detail screen.
 */
package at.melvinix.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import at.melvinix.DetailActivity
import at.melvinix.MainActivity
import at.melvinix.R
import at.melvinix.core.BaseFragment
import at.melvinix.databinding.FragmentStationListBinding
import at.melvinix.databinding.ListItemStationBinding
import at.melvinix.domain.models.DisplayLocationWithEvses
import at.melvinix.util.SPUtils
import at.melvinix.util.viewBinding
import kotlinx.coroutines.launch

class StationListFragment : BaseFragment(R.layout.fragment_station_list) {

    private val binding by viewBinding(FragmentStationListBinding::bind)

    /**
     * Read from the arguments on each access; only getFavoritesFragment sets it, so a plain
     * instance lists all stations.
     */
    private val favorites: Boolean
        get() = arguments?.getBoolean(ARG_FAVORITES) == true

    private var chargingLocations: List<DisplayLocationWithEvses> = emptyList()
    private var favoriteLocationIds: Set<String> = emptySet()

    /**
     * Created with the fragment rather than the view, so it is reattached to each new RecyclerView
     * and keeps its current list. requireContext only runs on a tap, while the fragment is
     * attached.
     */
    private val stationAdapter = StationAdapter { location ->
        startActivity(DetailActivity.newIntent(requireContext(), location.id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvStations.layoutManager = LinearLayoutManager(requireContext())
        binding.rvStations.adapter = stationAdapter
        binding.tvStationListEmpty.setText(if (favorites) R.string.station_list_empty_favorites else R.string.station_list_empty)

        setupSearchAndFilter(binding.tvStationSearch, binding.btnStationFilter)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission replaces the cached list and re-renders; collection stops while
                // the view is below STARTED.
                chargingLocationRepository.chargingLocationsFlow.collect {
                    chargingLocations = it
                    showStations()
                }
            }
        }

        (activity as? MainActivity)?.let { mainActivity ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The emitted value itself is unused: any new selection copies the current
                    // search text into the bar and re-sorts.
                    mainActivity.searchLocationRepository.selectedLocationFlow.collect {
                        binding.tvStationSearch.text = mainActivity.searchLocationRepository.searchTextFlow.value
                        showStations()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        favoriteLocationIds = SPUtils.getFavoriteLocationIds()
        showStations()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            favoriteLocationIds = SPUtils.getFavoriteLocationIds()
            showStations()
        }
    }

    fun scrollToTop() {
        // Does nothing without a view, so callers need not check the fragment's state first.
        if (view != null) {
            binding.rvStations.scrollToPosition(0)
        }
    }

    private fun showStations() {
        // Called from collectors and lifecycle hooks that can run without a view; the cached
        // fields are still up to date for the next call.
        if (view == null) return
        val stations = if (favorites) {
            chargingLocations.filter { it.id in favoriteLocationIds }
        } else {
            chargingLocations
        }
        // Nearest first when a place was searched, else by name.
        val location = (activity as? MainActivity)?.getLocation()
        // Example: names "b", "A" and "c" are ordered A, b, c, since the keys are lowercased.
        // sortedBy is stable, so equal keys keep the repository's order.
        val sortedStations = if (location != null) {
            stations.sortedBy { distanceTo(location, it) }
        } else {
            stations.sortedBy { it.name.lowercase() }
        }
        // submitList diffs against the current list, so rows whose station is unchanged are not
        // rebound. The empty text is set from the new list right away.
        stationAdapter.submitList(sortedStations)
        binding.tvStationListEmpty.isVisible = sortedStations.isEmpty()
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0]; a one-slot array
     * asks for nothing else.
     */
    private fun distanceTo(location: Location, station: DisplayLocationWithEvses): Float {
        val results = FloatArray(1)
        Location.distanceBetween(
            location.latitude,
            location.longitude,
            station.coordinates.latitude,
            station.coordinates.longitude,
            results
        )
        return results[0]
    }

    class StationAdapter(
        private val onItemClick: (DisplayLocationWithEvses) -> Unit
    ) : ListAdapter<DisplayLocationWithEvses, StationAdapter.StationViewHolder>(object :
        DiffUtil.ItemCallback<DisplayLocationWithEvses>() {
        /**
         * Rows are matched by station id, and a matched row is rebound only when equals reports a
         * change.
         */
        override fun areItemsTheSame(old: DisplayLocationWithEvses, new: DisplayLocationWithEvses) = old.id == new.id
        override fun areContentsTheSame(old: DisplayLocationWithEvses, new: DisplayLocationWithEvses) = old == new
    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
            val binding = ListItemStationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return StationViewHolder(binding)
        }

        override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
            holder.bind(getItem(position), onItemClick)
        }

        class StationViewHolder(private val binding: ListItemStationBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(station: DisplayLocationWithEvses, onItemClick: (DisplayLocationWithEvses) -> Unit) {
                val resources = binding.root.resources
                binding.tvStationName.text = station.name
                binding.tvStationAddress.text =
                    resources.getString(R.string.station_address, station.address, station.postalCode, station.city)
                // The count chooses the plural form and is also the format argument, so 1 gives
                // the singular text.
                binding.tvStationEvseCount.text =
                    resources.getQuantityString(R.plurals.station_evse_count, station.evses.size, station.evses.size)
                binding.root.setOnClickListener { onItemClick(station) }
            }
        }
    }

    companion object {
        private const val ARG_FAVORITES = "favorites"

        /**
         * Passing the flag through arguments lets it survive the fragment being recreated by the
         * system.
         */
        fun getFavoritesFragment(): StationListFragment =
            StationListFragment().apply {
                arguments = bundleOf(ARG_FAVORITES to true)
            }
    }
}
