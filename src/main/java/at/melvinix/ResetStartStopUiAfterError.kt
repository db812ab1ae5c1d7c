/*
 * Used after an error, and sets the screen back to idle exactly as resetStartStopUi does: timer
 * cancelled, start button shown, duration and price fields disabled and zeroed.
 */
package at.melvinix

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

fun StartStopActivity.resetStartStopUiAfterError() {
    timerDisposable?.dispose()
    binding.vsStartStopLoading.showStartButton()
    binding.tvChargingDurationTitle.isEnabled = false
    binding.tvChargingDurationTime.isEnabled = false
    // Stamps now, in the system zone, as the start time.
    binding.tvStartTime.text = dateTimeFormatter.format(Instant.now().atZone(ZoneId.systemDefault()))
    binding.tvChargingDurationTime.text = "0 h 00 min"
    binding.tvPriceTitle.isEnabled = false
    binding.tvPriceSum.isEnabled = false
    binding.tvPriceSum.text = priceFormatter.format(0L)
    this.refreshEvseStatus()
}
