/*
 * Pairs each enum constant, here only GENERAL, with a fixed string id.
 */
package at.melvinix.notifications

enum class Channel(val id: String) {
    GENERAL("general")
}
