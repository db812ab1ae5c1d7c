/*
 * Robolectric tests of the charging flow on top of AppTest's backend setup. They cover the
 * current-charge menu button, scan-and-charge from MainActivity through login and
 * BarcodeCaptureActivity, and starting and stopping a charge on StartStopActivity. Charges are
 * started and stopped directly through the repository inside runBlocking, and waitFor drives the
 * main looper until the UI reflects them.
 */
package at.melvinix

import android.content.Intent
import android.graphics.Bitmap
import android.widget.*
import androidx.core.view.isVisible
import androidx.test.platform.app.InstrumentationRegistry
import at.melvinix.domain.models.PaymentInfo
import at.melvinix.scanner.BarcodeCaptureActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

val component get() = SmatricsApplication.getComponent()
/**
 * Matches the scanner's EVSE id pattern, so a QR code of this id passes extractEvseId unchanged.
 */
const val FREE_EVSE_ID = "AT*LNZ*E1003"

@RunWith(RobolectricTestRunner::class)
class ChargingTest : AppTest() {
    private val repo get() = component.chargingProcessRepository

    /**
     * Loads the reduced locations after logging in, so the repository holds stations before any
     * screen opens.
     */
    private fun loginWithStations(intent: Intent? = null) =
        login(intent).also { runBlocking { component.chargingLocationRepository.loadReducedLocations() } }

    private fun startStop(id: String) =
        Robolectric.buildActivity(StartStopActivity::class.java, StartStopActivity.createStartIntent(component.context, id, true)).setup().get().binding

    /**
     * Checks the latest alert dialog shown anywhere, not only one shown by this activity.
     */
    private fun MainActivity.dialog(msg: Int) =
        assertEquals(getString(msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

    @Test
    fun currentChargeButton() {
        skipOnboarding(); loginWithStations()
        runBlocking { repo.start(FREE_EVSE_ID) }
        val main = launchMain()
        val btn = main.menu.binding.btnCurrentCharge
        waitFor { btn.isVisible }
        // The icon is identified by the resource it was created from.
        assertEquals(R.drawable.charge_type2outlet_selector, shadowOf(btn.compoundDrawables[0]).createdFromResId)
        btn.performClick()
        assertEquals(".StartStopActivity", shadowOf(main).nextStartedActivity.component?.shortClassName)
        runBlocking { repo.stopCurrentChargingProcess() }
        // Triggers onResume so MainActivity can pick up the stopped charge before the wait below.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        waitFor { !btn.isVisible }
    }

    @Test
    fun scanAndCharge() {
        skipOnboarding()
        val main = launchMain()
        val shadowMain = shadowOf(main)
        main.onScanClick()
        // With nobody logged in, the scan click starts login for a result with RC_BARCODE_CAPTURE.
        // Login then starts the scanner with FLAG_ACTIVITY_FORWARD_RESULT, so the scanner's reply
        // comes back to MainActivity under that request code.
        val login = shadowMain.nextStartedActivityForResult
        assertEquals(MainActivity.RC_BARCODE_CAPTURE, login.requestCode)
        val scan = shadowOf(loginWithStations(login.intent)).nextStartedActivity
        assertNotEquals(0, scan.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        val scanner = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, scan).setup().get()
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(FREE_EVSE_ID, com.google.zxing.BarcodeFormat.QR_CODE, 99, 99)
        // 9801 = 99 × 99 pixels; index it maps to column it % 99 and row it / 99 of the QR matrix.
        scanner.onPictureTaken(Bitmap.createBitmap(IntArray(9801) { if (matrix[it % 99, it / 99]) -16777216 else -1 }, 99, 99, Bitmap.Config.ARGB_8888))
        val result = shadowOf(scanner).resultIntent
        // Delivers the scanner's result to MainActivity as the forwarded reply to the login
        // request.
        shadowMain.receiveResult(login.intent, shadowOf(scanner).resultCode, result)
        assertEquals(FREE_EVSE_ID, shadowMain.nextStartedActivity.getStringExtra(StartStopActivity.EXTRA_EVSE_ID))
        // The same result intent is replayed with an expired payment and then with nobody logged
        // in, each time checking the dialog instead of a start.
        main.loggedInCustomer = main.loggedInCustomer!!.copy(paymentInfo = PaymentInfo(isExpired = true))
        shadowMain.receiveResult(login.intent, 0, result)
        main.dialog(R.string.error_start_charge_cause_payment)
        main.loggedInCustomer = null
        shadowMain.receiveResult(login.intent, 0, result)
        main.dialog(R.string.dialog_detail_not_logged_in)
        // While a charge is running, the scan click shows the current-charge dialog and starts no
        // StartStopActivity.
        runBlocking { repo.start(FREE_EVSE_ID) }
        main.onScanClick()
        main.dialog(R.string.error_start_charge_cause_current_charge)
        assertNotEquals(".StartStopActivity", shadowMain.nextStartedActivity?.component?.shortClassName)
    }

    @Test
    fun startStopAndError() {
        loginWithStations()
        var screen = startStop(FREE_EVSE_ID)
        // Checks the first line of the EVSE name, the card number and the price subtitle, joined
        // with | into a single assertion.
        assertEquals("Wien Praterstern|AT-LNZ-0001-2345|1.50 € + 0.69 €/kWh", "${screen.tvEvseName.text.lines()[0]}|${screen.tvCardNumber.text}|${screen.tvPriceSubtitle.text}")
        screen.btnStart.performClick()
        // Waits until charging is visibly under way and the price sum has moved off zero.
        waitFor { screen.btnStop.isVisible && screen.priceSumSection.isVisible && screen.tvChargingDurationTime.isEnabled && screen.tvPriceSum.text != "€ 0,00" }
        screen.btnStop.performClick()
        waitFor { screen.btnStart.isVisible && repo.currentChargingProcess.value == null }
        assertEquals("€ 0,00", screen.tvPriceSum.text.toString())
        screen = startStop("AT*WIE*E2002")
        screen.btnStart.performClick()
        // This id is expected to fail: the start button stays visible and an error dialog appears.
        waitFor { screen.btnStart.isVisible && ShadowDialog.getLatestDialog() != null }
    }
}
