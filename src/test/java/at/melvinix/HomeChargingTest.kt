/*
 * Gives shared helpers and one end-to-end test of home charging prices for a signed-in fleet
 * account. The test covers loading current, future and past prices, a reload that fails without
 * auth, and adding a future price with an attached document and checked amount. `tap` clicks and
 * then runs pending main-looper work, so views show the click's effect before they are read;
 * `signIn` skips onboarding, launches the main screen, logs in and returns once a customer is
 * loaded.
 */
package at.melvinix

import android.net.Uri
import android.provider.OpenableColumns.SIZE
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import at.melvinix.databinding.LayoutHomeChargingSubmitNewPriceBinding
import at.melvinix.fragment.*
import at.melvinix.fragment.SubmitNewHomeChargingPriceAction.NewEntry
import at.melvinix.usecases.HomeChargingPriceConfiguration
import at.melvinix.usecases.HomeChargingPriceItem
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.*
import org.threeten.bp.LocalDate

fun View.tap() = performClick().also { ShadowLooper.idleMainLooper() }

fun AppTest.signIn(email: String): MainActivity {
    skipOnboarding()
    val main = launchMain()
    login(email = email)
    waitFor { main.loggedInCustomer != null }
    return main
}

@RunWith(RobolectricTestRunner::class)
class HomeChargingTest : AppTest() {
    @Test
    fun homeCharging() {
        val main = signIn("fleet@example.com")
        val fm = main.supportFragmentManager
        main.menu.binding.btnHomeCharging.tap()
        val screen = (fm.findFragmentByTag("HOME_CHARGING") as HomeChargingFragment).binding
        // Loaded means the error view is hidden and the finished content is visible.
        fun loaded() = !screen.rlError.isVisible && screen.svContentLoadingFinished.isVisible
        // Lists the current and future price texts without their unit suffix, followed by the ids
        // of the history entries.
        fun shown() = listOf(screen.btnCurrentPriceEdit, screen.btnFuturePriceExistingEdit).map { "${it.text}".removeSuffix(" €/kWh") } +
            screen.lvHistory.run { (0 until count).map { (adapter.getItem(it) as HomeChargingPriceItem).id } }
        waitFor(::loaded)
        // These are the current price, the future price and one history entry with id 1.
        assertEquals(listOf("24,8", "26,76", 1), shown())
        // A price started in this month a year ago can't be edited.
        (fm.findFragmentByTag("HOME_CHARGING") as HomeChargingFragment).initUi(
            HomeChargingPriceConfiguration(HomeChargingPriceItem(1, LocalDate.now().minusYears(1), BigDecimal.TEN), null, emptyList()))
        assertFalse(screen.btnCurrentPriceEdit.isClickable)
        // Clearing the auth state makes the retry fail and show the error view, and restoring it
        // lets the next retry load again.
        main.authorizationManager.run {
            val auth = authState
            clearAuthState()
            screen.btnRetry.performClick()
            waitFor { screen.rlError.isVisible }
            authState = auth
        }
        screen.btnRetry.performClick()
        waitFor(::loaded)
        // Opens the add dialog for a missing future price and returns the action the dialog was
        // given.
        fun add() = screen.btnFuturePriceMissingAdd.tap().let { (fm.fragments.last() as HomeChargingSubmitNewPriceDialogFragment).action }
        // With no future price set, the new entry starts today.
        assertEquals(NewEntry(LocalDate.now()), add())
        val dialog = LayoutHomeChargingSubmitNewPriceBinding.bind(fm.fragments.last().requireView())
        // Stubs a content URI whose cursor reports the given size, chooses it through the document
        // button and delivers it as a RESULT_OK (-1) result.
        fun pick(size: Long) {
            val uri = Uri.parse("content://d/$size")
            shadowOf(main.contentResolver).run {
                setCursor(uri, RoboCursor().apply { setColumnNames(listOf(SIZE)); setResults(arrayOf(arrayOf(size))) })
                registerInputStream(uri, "x".byteInputStream())
            }
            dialog.btnDocumentChoose.performClick()
            shadowOf(main).run { receiveResult(nextStartedActivityForResult.intent, -1, android.content.Intent().setData(uri)) }
            ShadowLooper.idleMainLooper()
        }
        // Five megabytes plus one byte is refused with a toast, while 100 bytes is then accepted.
        pick(5L * 1024 * 1024 + 1)
        assertEquals("Das Dokument ist größer als 5 MB.", ShadowToast.getTextOfLatestToast())
        pick(100)
        dialog.btnStartDateChoose.tap()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(-1).tap()
        // Submit stays disabled for 0,5 and 101 and is enabled for 12,5, so the allowed amounts
        // exclude both of those ends.
        assertEquals(listOf(false, false, true), listOf("0,5", "101", "12,5").map { dialog.etPrice.setText(it); dialog.btnSubmit.isEnabled })
        dialog.btnSubmit.performClick()
        waitFor { dialog.rlSuccess.isVisible && shown()[0] == "12,5" }
        // The new price becomes current and history entry 2 is listed ahead of entry 1.
        assertEquals(listOf("12,5", "26,76", 2, 1), shown())
        // Once a price starts today, the next entry offered starts a month later.
        assertEquals(NewEntry(LocalDate.now().plusMonths(1)), add())
    }
}
