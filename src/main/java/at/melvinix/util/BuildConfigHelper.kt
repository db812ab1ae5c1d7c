/*
 * Three fixed flags for which app this is; only the first is true.
 */
package at.melvinix.util

object BuildConfigHelper {
    val isSmatricsApp = true
    val isPREApp = false
    val isOMVApp = false
}
