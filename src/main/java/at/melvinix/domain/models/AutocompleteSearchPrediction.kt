/*
 * A place suggestion: a required placeId with optional primary and secondary text.
 */
package at.melvinix.domain.models

data class AutocompleteSearchPrediction(
    val placeId: String,
    val primaryText: String?,
    val secondaryText: String?
)
