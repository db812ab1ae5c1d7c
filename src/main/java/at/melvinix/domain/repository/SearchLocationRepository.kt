/*
 * Shares the current search text and the selected location result through two StateFlows. The text
 * starts empty and the selection starts as null.
 */
package at.melvinix.domain.repository

import at.melvinix.domain.models.LocationSearchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SearchLocationRepository {

    private val _searchTextFlow = MutableStateFlow("")
    val searchTextFlow: StateFlow<String> = _searchTextFlow.asStateFlow()

    private val _selectedLocationFlow = MutableStateFlow<LocationSearchResult?>(null)
    val selectedLocationFlow: StateFlow<LocationSearchResult?> = _selectedLocationFlow.asStateFlow()

    fun setText(text: String) {
        _searchTextFlow.value = text
    }

    fun setSelectedLocation(result: LocationSearchResult) {
        // StateFlow drops an update equal to the current value, so setting an equal Success again
        // emits nothing.
        _selectedLocationFlow.value = result
    }
}
