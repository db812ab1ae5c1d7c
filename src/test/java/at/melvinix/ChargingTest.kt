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

val comp get() = SmatricsApplication.getComponent()
const val E1 = "AT*SMA*E1003"

fun login(i: Intent? = null) = Robolectric.buildActivity(LoginActivity::class.java, i).setup().get().apply {
    findViewById<EditText>(R.id.et_email)!!.setText("driver@example.com")
    findViewById<EditText>(R.id.et_password)!!.setText("secret")
    findViewById<Button>(R.id.btn_login_submit)!!.performClick()
    waitFor { comp.customerRepository.loggedInCustomerFlow.value != null }
    runBlocking { comp.chargingLocationRepository.loadReducedLocations() }
}

@RunWith(RobolectricTestRunner::class)
class ChargingTest : AppTest() {
    private val repo get() = comp.chargingProcessRepository

    private fun startStop(id: String) =
        Robolectric.buildActivity(StartStopActivity::class.java, StartStopActivity.createStartIntent(comp.context, id, true)).setup().get().binding

    private fun MainActivity.dialog(msg: Int) =
        assertEquals(getString(msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

    @Test
    fun currentChargeButton() {
        skipOnboarding(); login()
        runBlocking { repo.start(E1) }
        val main = launchMain()
        val btn = main.menu.binding.btnCurrentCharge
        waitFor { btn.isVisible }
        assertEquals(R.drawable.charge_type2outlet_selector, shadowOf(btn.compoundDrawables[0]).createdFromResId)
        btn.performClick()
        assertEquals(".StartStopActivity", shadowOf(main).nextStartedActivity.component?.shortClassName)
        runBlocking { repo.stopCurrentChargingProcess() }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        waitFor { !btn.isVisible }
    }

    @Test
    fun scanAndCharge() {
        skipOnboarding()
        val main = launchMain()
        val sm = shadowOf(main)
        main.onScanClick()
        val login = sm.nextStartedActivityForResult
        assertEquals(MainActivity.RC_BARCODE_CAPTURE, login.requestCode)
        val scan = shadowOf(login(login.intent)).nextStartedActivity
        assertNotEquals(0, scan.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        val bc = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, scan).setup().get()
        val m = com.google.zxing.qrcode.QRCodeWriter().encode(E1, com.google.zxing.BarcodeFormat.QR_CODE, 99, 99)
        bc.onPictureTaken(Bitmap.createBitmap(IntArray(9801) { if (m[it % 99, it / 99]) -16777216 else -1 }, 99, 99, Bitmap.Config.ARGB_8888))
        val result = shadowOf(bc).resultIntent
        sm.receiveResult(login.intent, shadowOf(bc).resultCode, result)
        assertEquals(E1, sm.nextStartedActivity.getStringExtra(StartStopActivity.EXTRA_EVSE_ID))
        main.loggedInCustomer = main.loggedInCustomer!!.copy(paymentInfo = PaymentInfo(isExpired = true))
        sm.receiveResult(login.intent, 0, result)
        main.dialog(R.string.error_start_charge_cause_payment)
        main.loggedInCustomer = null
        sm.receiveResult(login.intent, 0, result)
        main.dialog(R.string.dialog_detail_not_logged_in)
        runBlocking { repo.start(E1) }
        main.onScanClick()
        main.dialog(R.string.error_start_charge_cause_current_charge)
        assertNotEquals(".StartStopActivity", sm.nextStartedActivity?.component?.shortClassName)
    }

    @Test
    fun startStopAndError() {
        login()
        var b = startStop(E1)
        assertEquals("Wien Praterstern|AT-SMA-0001-2345|1.50 € + 0.69 €/kWh", "${b.tvEvseName.text.lines()[0]}|${b.tvCardNumber.text}|${b.tvPriceSubtitle.text}")
        b.btnStart.performClick()
        waitFor { b.btnStop.isVisible && b.priceSumSection.isVisible && b.tvChargingDurationTime.isEnabled && b.tvPriceSum.text != "€ 0,00" }
        b.btnStop.performClick()
        waitFor { b.btnStart.isVisible && repo.currentChargingProcess.value == null }
        assertEquals("€ 0,00", b.tvPriceSum.text.toString())
        b = startStop("AT*WIE*E2002")
        b.btnStart.performClick()
        waitFor { b.btnStart.isVisible && ShadowDialog.getLatestDialog() != null }
    }
}
