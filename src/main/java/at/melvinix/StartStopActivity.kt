/*
 * Starts, shows and stops a charge at one EVSE. onCreate requires a logged-in customer and takes
 * the EVSE id from the intent or from the running charging process. It then fills in the station
 * name and either the tariff view or the card number, and logs scan failures for codes that came
 * from the scanner. When a process is running at this EVSE, it is shown with a one-second timer
 * for the duration and, for tariffs that allow it, a price polled every fifth tick; otherwise the
 * start UI is reset. Network work runs in IO coroutines, which switch to the main thread to update
 * views.
 */
package at.melvinix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import at.melvinix.core.BaseActivity
import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.databinding.ActivityStartStopBinding
import at.melvinix.domain.models.ChargeRange
import at.melvinix.domain.models.Customer
import at.melvinix.domain.models.EvseStatus
import at.melvinix.logging.FirebaseEvent
import at.melvinix.logging.FirebaseEventLogger
import at.melvinix.util.DateTimeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class StartStopActivity : BaseActivity() {

    companion object {
        const val EXTRA_EVSE_ID = "EXTRA_EVSE_ID"
        const val EXTRA_FROM_SCAN = "EXTRA_FROM_SCAN"

        fun createStartIntent(context: Context, evseId: String?, fromScan: Boolean): Intent =
            Intent(context, StartStopActivity::class.java)
                .putExtra(EXTRA_EVSE_ID, evseId)
                .putExtra(EXTRA_FROM_SCAN, fromScan)
    }

    val binding: ActivityStartStopBinding by lazy { ActivityStartStopBinding.inflate(layoutInflater) }

    /**
     * Kept so that a new timer, or onDestroy, can dispose the one that is running.
     */
    var timerDisposable: Disposable? = null

    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    val priceFormatter = PriceFormatter()

    var customer: Customer? = null

    var matchedTariffChargeRange: ChargeRange? = null

    var billingPerKwhSupported = false

    private var evseId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FirebaseEventLogger.logEvent(FirebaseEvent.StartStopOpen)

        // The customer is read only once, here, so a login or logout while the screen is open does
        // not change it.
        customer = customerRepository.loggedInCustomerFlow.value
        if (customer == null) {
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_detail_not_logged_in)
                .setNeutralButton(android.R.string.ok, null)
                .setOnDismissListener { finish() }
                .show()
            return
        }

        val runningProcess = chargingProcessRepository.currentChargingProcess.value
        // When no EVSE id is passed, the screen falls back to the EVSE of the running process, so
        // it can be opened just to watch or stop that charge.
        evseId = intent.getStringExtra(EXTRA_EVSE_ID) ?: runningProcess?.evseId
        val id = evseId
        if (id == null) {
            Toast.makeText(this, R.string.screens_start_stop_no_evse, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val fromScan = intent.getBooleanExtra(EXTRA_FROM_SCAN, false)

        binding.tvEvseId.text = id
        val evse = chargingLocationRepository.getEvseById(id)
        if (evse != null) {
            val locationName = chargingLocationRepository.getLocationById(evse.locationId)?.name
            binding.tvEvseName.text = listOfNotNull(
                locationName,
                evse.displayNameLong(this, evse.connector.powerKw)
            ).joinToString("\n")
        } else {
            binding.tvEvseName.setText(R.string.unknown_station)
            // Only scans log EVSE_NOT_FOUND. An unknown EVSE also leaves chargeRange null below,
            // where the evse != null check stops a second failure event from being logged for the
            // same scan.
            if (fromScan) {
                FirebaseEventLogger.logEvent(
                    FirebaseEvent.QrCodeScannerFailure(FirebaseEvent.QrCodeScannerFailure.Reason.EVSE_NOT_FOUND, id)
                )
            }
        }

        val chargeRange = evse?.let { findChargeRange(it.connector.powerKw) }
        if (chargeRange != null) {
            setupTariffView(chargeRange)
        } else {
            // Without a printed card number, the contract id is shown under the contract_id title.
            // For example, printedNumber null with contractId set gives that title and the
            // contract id as text.
            binding.tvCardNumberTitle.setText(
                if (customer?.printedNumber == null) R.string.contract_id else R.string.card_number
            )
            binding.tvCardNumber.text = customer?.printedNumber ?: customer?.contractId
            if (fromScan && evse != null) {
                FirebaseEventLogger.logEvent(
                    FirebaseEvent.QrCodeScannerFailure(FirebaseEvent.QrCodeScannerFailure.Reason.NO_CHARGE_RANGE, id)
                )
            }
        }

        binding.btnStart.setOnClickListener { startCharging() }
        binding.btnStop.setOnClickListener { stopCharging() }

        // A process running at a different EVSE does not count, so in that case this screen starts
        // from the reset state.
        if (runningProcess != null && runningProcess.evseId == id) {
            showRunningProcess(runningProcess)
            refreshEvseStatus()
        } else {
            resetStartStopUi()
        }
    }

    override fun onDestroy() {
        // The timer is disposed before super, so no further tick updates the views of a destroyed
        // activity.
        timerDisposable?.dispose()
        super.onDestroy()
    }

    fun refreshEvseStatus() {
        val id = evseId ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // Without an answer the stored status is shown.
            val status = chargingLocationRepository.refreshEvseStatus(id)
                ?: chargingLocationRepository.getEvseById(id)?.status
            withContext(Dispatchers.Main) {
                binding.tvEvseStatus.setText(evseStatusText(status))
            }
        }
    }

    /**
     * Returns the first range whose half-open interval [fromKw, toKw) holds the power. With ranges
     * 0–22 and 22–50, a 22 kW connector matches the second. No customer, no ranges or no match all
     * give null.
     */
    private fun findChargeRange(powerKw: Double): ChargeRange? =
        customer?.chargeRanges?.firstOrNull { powerKw >= it.fromKw && powerKw < it.toKw }

    private fun startCharging() {
        val id = evseId ?: return
        binding.vsStartStopLoading.showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val process = chargingProcessRepository.start(id)
                withContext(Dispatchers.Main) {
                    showRunningProcess(process)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown; any other failure calls stopChargingAfterError before
                // the error dialog is shown.
                if (e is CancellationException) throw e
                Timber.e(e)
                stopChargingAfterError()
                withContext(Dispatchers.Main) {
                    showError(R.string.screens_start_stop_error_start)
                }
            }
        }
    }

    private fun stopCharging() {
        binding.vsStartStopLoading.showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            // The toast is shown only after stopChargingSession returns.
            stopChargingSession()
            withContext(Dispatchers.Main) {
                Toast.makeText(this@StartStopActivity, R.string.screens_start_stop_stopped, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showRunningProcess(process: ChargingProcessEntity) {
        // Shows the card number of the process once it is known.
        matchedTariffChargeRange?.let { setupTariffView(it) }
        binding.vsStartStopLoading.showStopButton()
        binding.tvStartTime.text = dateTimeFormatter.format(process.startTime.atZone(ZoneId.systemDefault()))
        binding.tvChargingDurationTitle.isEnabled = true
        binding.tvChargingDurationTime.isEnabled = true
        binding.tvPriceTitle.isEnabled = true
        binding.tvPriceSum.isEnabled = true
        startTimer(process.startTime)
    }

    private fun startTimer(startTime: Instant) {
        // Disposing first keeps only one timer running when a process is shown again.
        timerDisposable?.dispose()
        // The duration is drawn at once because interval emits its first tick only after one
        // second.
        showDuration(startTime)
        // Ticks start at 0 and come one second apart, so tick % 5 triggers the price refresh at
        // seconds 1, 6, 11 and so on, and only while the matched range allows a live price.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick ->
                showDuration(startTime)
                // The price is polled every fifth second.
                if (tick % 5 == 0L && matchedTariffChargeRange?.showLivePrice() == true) {
                    refreshPrice()
                }
            }
    }

    private fun showDuration(startTime: Instant) {
        // Counts whole seconds since the start. A start time ahead of the device clock shows 0
        // instead of a negative duration; for example, a start 30 s in the future gives 0.
        val seconds = (Instant.now().epochSecond - startTime.epochSecond).coerceAtLeast(0)
        binding.tvChargingDurationTime.text = DateTimeUtil.getFormattedChargingTime(seconds)
    }

    private fun refreshPrice() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A failed fetch is logged and leaves the last shown price on screen.
            val session = try {
                chargingProcessRepository.getCurrentSession()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Timber.e(e)
                null
            }
            if (session != null) {
                withContext(Dispatchers.Main) {
                    binding.tvPriceSum.text = priceFormatter.format(session.priceCents)
                }
            }
        }
    }

    private fun showError(@StringRes message: Int) {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_error)
            .setMessage(message)
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }
}

/**
 * Formats a price given in cents as euros, e.g. 1234 -> "€ 12,34".
 */
class PriceFormatter {

    /**
     * Locale.GERMANY gives a comma as the decimal separator, and %.2f rounds to two places with no
     * thousands separator. For example, 5 gives "€ 0,05", -150 gives "€ -1,50" and 123456 gives "€
     * 1234,56".
     */
    fun format(cents: Long): String = String.format(Locale.GERMANY, "€ %.2f", cents / 100.0)
}

@StringRes
fun evseStatusText(status: EvseStatus?): Int = when (status) {
    EvseStatus.AVAILABLE -> R.string.screens_status_available
    EvseStatus.CHARGING -> R.string.screens_status_charging
    EvseStatus.OUT_OF_ORDER -> R.string.screens_status_out_of_order
    else -> R.string.screens_status_unknown
}
