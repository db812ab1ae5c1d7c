/*
 * Process-wide mutable navigation state in two nullable fragment-type fields, null until set.
 */
package at.melvinix

object NavUtil {
    var currentlyVisibleFragment: MainActivity.MainFragmentType? = null
    var lastVisibleFragmentBeforeFilter: MainActivity.MainFragmentType? = null
}
