/*
 * Puts the start/stop screen back to idle: cancels the timer, shows the start button, disables and
 * zeroes the duration and price fields, then refreshes the charger status.
 */
package at.melvinix

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

fun StartStopActivity.resetStartStopUi() {
    timerDisposable?.dispose()
    binding.vsStartStopLoading.showStartButton()
    binding.tvChargingDurationTitle.isEnabled = false
    binding.tvChargingDurationTime.isEnabled = false
    // Start time shows the current moment in the device's zone, not a stored session start.
    binding.tvStartTime.text = dateTimeFormatter.format(Instant.now().atZone(ZoneId.systemDefault()))
    binding.tvChargingDurationTime.text = "0 h 00 min"
    binding.tvPriceTitle.isEnabled = false
    binding.tvPriceSum.isEnabled = false
    binding.tvPriceSum.text = priceFormatter.format(0L)
    this.refreshEvseStatus()
}
