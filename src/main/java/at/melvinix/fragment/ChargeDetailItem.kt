/*
 * One detail row: a title, a value and an optional bold highlight.
 */
package at.melvinix.fragment

data class ChargeDetailItem(
    val title: String,
    val value: String,
    val highlight: Boolean = false
)
