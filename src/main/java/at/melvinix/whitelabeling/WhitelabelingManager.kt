/*
 * Fixed settings: both shortcuts are enabled, and German and English are supported.
 */
package at.melvinix.whitelabeling

object WhitelabelingManager {
    const val SHORTCUT_LAST_CHARGES_ENABLED = true
    const val SHORTCUT_SCAN_AND_CHARGE_ENABLED = true
    val SUPPORTED_LANGUAGES = listOf("de", "en")
}
