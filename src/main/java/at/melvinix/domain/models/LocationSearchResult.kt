/*
 * The state of a location lookup: loading, coordinates found, or error.
 */
package at.melvinix.domain.models

sealed class LocationSearchResult {
    data object Loading : LocationSearchResult()
    data class Success(val coordinates: Coordinates) : LocationSearchResult()
    data object Error : LocationSearchResult()
}
