/*
 * Shows a place search screen. Each edit of the search bar is pushed into searchTextFlow. While
 * the view is at least STARTED, a collector debounces the text by SEARCH_REQUEST_DELAY_MS, drops
 * empty and repeated queries, asks the Places client for autocomplete predictions and submits them
 * to SearchResultAdapter. Tapping a prediction writes its primary text and a Loading state into
 * SearchLocationRepository, starts a place fetch for its coordinates and pops the fragment right
 * away. The fetch callbacks later replace Loading with Success or Error in the repository, so
 * observers get the location after this screen is gone. The autocomplete requests and the fetch
 * share one session token.
 */
package at.melvinix.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import at.melvinix.R
import at.melvinix.databinding.FragmentSearchLocationBinding
import at.melvinix.databinding.ItemSearchResultBinding
import at.melvinix.domain.models.AutocompleteSearchPrediction
import at.melvinix.domain.models.Coordinates
import at.melvinix.domain.models.LocationSearchResult
import at.melvinix.domain.repository.SearchLocationRepository
import at.melvinix.logging.FirebaseEvent
import at.melvinix.logging.FirebaseEventLogger
import at.melvinix.util.viewBinding

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@AndroidEntryPoint
class SearchLocationFragment : Hilt_SearchLocationFragment(R.layout.fragment_search_location) {

    @Inject
    lateinit var searchLocationRepository: SearchLocationRepository

    private val binding by viewBinding(FragmentSearchLocationBinding::bind)

    /**
     * Starts empty; the collector's filter keeps this initial value from triggering a request.
     */
    private val searchTextFlow = MutableStateFlow("")

    private lateinit var resultsAdapter: SearchResultAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FirebaseEventLogger.logEvent(FirebaseEvent.SearchOpen)

        // The client, cancellation source and session token are created once per view and captured
        // by both the click handler and the collector below.
        val placesClient = Places.createClient(requireContext())
        val cancellationTokenSource = CancellationTokenSource()
        val sessionToken = AutocompleteSessionToken.newInstance()

        resultsAdapter = SearchResultAdapter { searchResult ->
            FirebaseEventLogger.logEvent(FirebaseEvent.SearchConfirm)
            // Stores the chosen name in the repository; a null primary text is stored as an empty
            // string.
            searchLocationRepository.setText(searchResult.primaryText ?: "")

            // Observers see Loading right away. Success or Error replaces it once the fetch
            // callback runs.
            // Get the latitude and longitude for the selected place
            searchLocationRepository.setSelectedLocation(LocationSearchResult.Loading)
            // Only Place.Field.LOCATION is requested, so the coordinates are the only part of the
            // response used.
            placesClient.fetchPlace(
                FetchPlaceRequest.builder(searchResult.placeId, listOf(Place.Field.LOCATION))
                    .setSessionToken(sessionToken)
                    .build()
            )
                .addOnSuccessListener { response ->
                    val place = response.place
                    val location = place.location
                    val latitude = location?.latitude
                    val longitude = location?.longitude
                    // A place with no location or a missing coordinate is reported as Error, not
                    // Success.
                    searchLocationRepository.setSelectedLocation(
                        if (latitude != null && longitude != null) {
                            LocationSearchResult.Success(Coordinates(latitude, longitude))
                        } else {
                            LocationSearchResult.Error
                        }
                    )
                }
                .addOnFailureListener {
                    searchLocationRepository.setSelectedLocation(LocationSearchResult.Error)
                }
            // Pops without waiting for the fetch; the listeners above still run later and write to
            // the repository rather than to this fragment's views.
            goBack()
        }
        binding.rvSearchResults.adapter = resultsAdapter

        // Start listening to text with a delay
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return. The restarted collection receives the StateFlow's current value with a
            // fresh distinctUntilChanged, so the last query is requested again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchTextFlow
                    .debounce(SEARCH_REQUEST_DELAY_MS)
                    .filter { query -> query.isNotEmpty()}
                    .distinctUntilChanged()
                    .collect { query ->
                        if (query.trim().isNotEmpty()) {
                            // await suspends the collector until the Places task completes, so the
                            // next debounced query is handled only after this one returns.
                            val results = placesClient.findAutocompletePredictions(
                                FindAutocompletePredictionsRequest.builder()
                                    .setQuery(query)
                                    .setCancellationToken(cancellationTokenSource.token)
                                    .setSessionToken(sessionToken)
                                    .build()
                            ).await()
                            // Each prediction is reduced to its id plus primary and secondary
                            // text; passing null as the style gives the text without spans.
                            resultsAdapter.submitList(results.autocompletePredictions.map { result ->
                                AutocompleteSearchPrediction(result.placeId, result.getPrimaryText(null).toString(), result.getSecondaryText(null).toString())
                            })
                        }
                    }
            }
        }

        binding.etSearchBar.requestFocus()
        // Restores the repository's last text. The text watcher is attached further down, so this
        // setText does not reach searchTextFlow and no search runs until the user edits the text.
        val text = searchLocationRepository.searchTextFlow.value
        binding.etSearchBar.setText(text)
        binding.ivSearchClose.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        // Moves the cursor to the end of the restored text.
        binding.etSearchBar.setSelection(binding.etSearchBar.length())
        binding.etSearchBar.setOnFocusChangeListener { view, hasFocus ->
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (hasFocus) {
                // Show the keyboard
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } else {
                // Hide the keyboard
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        binding.etSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.let {
                    // tryEmit on a MutableStateFlow always succeeds and replaces the current
                    // value, so only the latest text reaches the debounced collector.
                    searchTextFlow.tryEmit(it)
                    binding.ivSearchClose.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        binding.ivBack.setOnClickListener {
            goBack()
        }

        binding.ivSearchClose.setOnClickListener {
            // Clearing goes through the text watcher, which hides this button and emits an empty
            // string; the collector filters that out, so the last results stay listed.
            binding.etSearchBar.setText("")
        }
    }

    private fun goBack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Both DiffUtil checks compare items with ==.
     */
    class SearchResultAdapter(
        private val onItemClick: (AutocompleteSearchPrediction) -> Unit
    ) : ListAdapter<AutocompleteSearchPrediction, SearchResultAdapter.SearchResultViewHolder>(object :
        DiffUtil.ItemCallback<AutocompleteSearchPrediction>() {
        override fun areItemsTheSame(old: AutocompleteSearchPrediction, new: AutocompleteSearchPrediction) = old == new
        override fun areContentsTheSame(old: AutocompleteSearchPrediction, new: AutocompleteSearchPrediction) = old == new
    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
            val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SearchResultViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
            val searchResult = getItem(position)
            // The divider shows under every row but the last; with three items, rows 0 and 1 get
            // one and row 2 does not.
            holder.bind(searchResult, position < itemCount - 1, onItemClick)
        }

        class SearchResultViewHolder(private val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(
                searchResult: AutocompleteSearchPrediction,
                dividerVisible: Boolean,
                onItemClick: (AutocompleteSearchPrediction) -> Unit,
            ) {
                binding.tvPrimary.text = searchResult.primaryText
                binding.tvSecondary.text = searchResult.secondaryText
                // The click listener is reset on every bind, so a recycled holder always reports
                // the item it currently shows.
                binding.root.setOnClickListener { onItemClick(searchResult) }
                binding.divider.visibility = if (dividerVisible) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        fun getInstance() = SearchLocationFragment()

        const val FRAGMENT_TAG = "TAG_SEARCH_LOCATION_FRAGMENT"
        const val SEARCH_REQUEST_DELAY_MS = 250L
    }
}
