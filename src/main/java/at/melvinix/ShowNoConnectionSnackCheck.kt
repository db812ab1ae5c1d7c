/*
 * Reloads operators with their child operators without checking connectivity first.
 */
package at.melvinix

internal suspend fun MainActivity.loadOperatorsAfterNoConnectionSnack() {

    operatorRepository.getAllOperatorsWithChildOperators()
}
