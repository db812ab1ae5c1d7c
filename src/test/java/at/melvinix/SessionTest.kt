/*
 * Covers login, registration and logout through the menu, recovery after the backend goes down,
 * the debug dialog opened from the logo and the account web dialog with its bearer token. The
 * helpers open the login screen from the intent that main starts, fill in credentials and wait
 * until login finishes or shows an error. `restartBackend` starts a new stub on the old port so
 * the base URL stays valid.
 */
package at.melvinix

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import at.melvinix.fragment.WebDialogFragment
import at.melvinix.io.rest.events.NoConnectionEvent
import at.melvinix.io.rest.events.OperatorsChangeEvent
import at.melvinix.stub.BackendStub
import at.melvinix.util.SPUtils
import de.greenrobot.event.EventBus
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTest() {

    /**
     * A non-null view lookup whose type comes from the call site.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)!!

    private fun main() = skipOnboarding().let { launchMain() }

    private fun restartBackend() {
        backend = BackendStub(URI(backend.baseUrl).port).apply { start() }
    }

    private fun open(main: MainActivity, button: View, email: String): LoginActivity {
        button.performClick()
        // Robolectric does not launch started activities by itself, so login is built from the
        // intent the button started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.v<EditText>(R.id.et_email).setText(email)
        return login
    }

    private fun LoginActivity.submit(password: String = "secret") {
        v<EditText>(R.id.et_password).setText(password)
        v<View>(R.id.btn_login_submit).performClick()
        // Finishing means success, and a visible error text means the login was refused.
        waitFor { isFinishing || v<View>(R.id.tv_login_error).visibility == View.VISIBLE }
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun loginRegisterLogout() {
        val main = main()
        val menu = main.menu.binding
        val login = open(main, menu.btnLogin, "fleet@example.com")
        // A wrong password shows the error and keeps the login screen open.
        login.submit("wrong")
        assertEquals(login.getString(R.string.screens_login_error_wrong_password), login.v<TextView>(R.id.tv_login_error).text.toString())
        login.submit()
        // After login, profile and history are shown, home charging appears and register is
        // hidden.
        waitFor { menu.btnHomeCharging.visibility == View.VISIBLE }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(menu.btnProfile, menu.btnCharge, menu.btnRegister).map { it.visibility })
        menu.btnLogin.performClick()
        // Logout asks for confirmation, and its positive button clears the auth state and resets
        // the menu.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, main.authorizationManager.authState)
        assertEquals("Anmelden", menu.btnLogin.text.toString())
        assertEquals(listOf(View.GONE, View.GONE), listOf(menu.btnProfile, menu.btnHomeCharging).map { it.visibility })
        // Registration goes through the same screen and logs in the new customer, who sees history
        // but no home charging entry.
        open(main, menu.btnRegister, "neu@example.com").submit()
        waitFor { main.loggedInCustomer?.email == "neu@example.com" }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(menu.btnCharge, menu.btnHomeCharging).map { it.visibility })
    }

    @Test
    fun retryAfterNoConnectionReloads() {
        // With the backend stopped, startup posts a sticky no-connection event.
        backend.stop()
        val main = main()
        waitFor { EventBus.getDefault().getStickyEvent(NoConnectionEvent::class.java) != null }
        // An operator load while offline leads to the no-connection snackbar.
        runBlocking { main.operatorRepository.getAllOperatorsWithChildOperators() }
        waitFor { main.noConnectionSnackbar != null }
        restartBackend()
        // The snackbar action reloads: the spinner shows at once and hides when the reduced
        // location load is done.
        main.noConnectionSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val spinner = main.v<View>(R.id.progress_spinner)
        assertEquals(View.VISIBLE, spinner.visibility)
        waitFor { SPUtils.getReducedLocationsLoadDone() && spinner.visibility == View.GONE }
        assertTrue(EventBus.getDefault().getStickyEvent(OperatorsChangeEvent::class.java) != null)
        // Posting another operator change shows the spinner again until that reload ends.
        EventBus.getDefault().post(OperatorsChangeEvent())
        assertEquals(View.VISIBLE, spinner.visibility)
        waitFor { spinner.visibility == View.GONE }
    }

    @Test
    fun stickyNoConnectionIsCheckedOnResume() {
        // A sticky no-connection event posted before launch is checked on resume; with the backend
        // up, operators load and the snackbar is not shown or queued.
        EventBus.getDefault().postSticky(NoConnectionEvent())
        val main = main()
        waitFor { EventBus.getDefault().getStickyEvent(OperatorsChangeEvent::class.java) != null && !main.noConnectionSnackbar!!.isShownOrQueued }
    }

    @Test
    fun debugDialogRefreshesAndCopiesToken() {
        val main = main()
        waitFor { SPUtils.getReducedLocationsLoadDone() && main.firebaseToken != null }
        val token = main.firebaseToken
        // With no token, the debug dialog hides its copy button.
        main.firebaseToken = null
        val logo = main.v<View>(R.id.toolbar_logo)
        // Ten taps on the toolbar logo open the debug dialog.
        repeat(10) { logo.performClick() }
        ShadowLooper.idleMainLooper()
        // Before any refresh, the last update reads never.
        assertEquals("Letzte Aktualisierung: Nie", "${shadowOf(dialog()).title}: ${shadowOf(dialog()).message}")
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button refreshes the data, and the message then ends with the count of 13
        // charging points.
        waitFor { shadowOf(dialog()).message.endsWith("– 13 Ladepunkte") }
        assertTrue(EventBus.getDefault().getStickyEvent(OperatorsChangeEvent::class.java) != null)
        main.firebaseToken = token
        repeat(10) { logo.performClick() }
        ShadowLooper.idleMainLooper()
        // With the token back, the negative button copies it to the clipboard.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val clipboard = main.getSystemService(ClipboardManager::class.java)!!
        assertEquals(token, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun webDialogSendsFreshTokenAndLogsOutOnInvalidGrant() {
        val main = main()
        open(main, main.menu.binding.btnLogin, "driver@example.com").submit()
        waitFor { main.loggedInCustomer != null }
        fun show(): ShadowWebView {
            // Shows the account web dialog, waits for its first load, dismisses it and returns the
            // web view's shadow for the header checks.
            val dialog = WebDialogFragment.getInstance("Konto", backend.baseUrl + "web/account", true)
            dialog.show(main.supportFragmentManager, null)
            waitFor { dialog.view != null }
            val web = shadowOf(dialog.view!!.findViewById<WebView>(R.id.webview)!!)
            waitFor { web.lastLoadedUrl != null }
            dialog.dismiss()
            return web
        }
        val old = main.authorizationManager.authState!!.accessToken
        val web = show()
        val token = main.authorizationManager.authState!!.accessToken
        // Opening the dialog refreshes the token, and the page is loaded with the new token as a
        // bearer header.
        assertNotEquals(old, token)
        assertEquals(backend.baseUrl + "web/account" to "Bearer $token", web.lastLoadedUrl to web.lastAdditionalHttpHeaders["Authorization"])
        // Clearing the customer leads to it being loaded again, with yet another token.
        main.loggedInCustomer = null
        waitFor { main.loggedInCustomer != null && main.authorizationManager.authState!!.accessToken != token }
        // After the stub restarts, the next token refresh fails.
        backend.stop()
        restartBackend()
        // The failed refresh loads the page without a header.
        assertEquals(null, show().lastAdditionalHttpHeaders["Authorization"])
        // The failed refresh also logs out, so the menu shows the login label and the auth state
        // is null.
        waitFor { main.menu.binding.btnLogin.text.toString() == "Anmelden" }
        assertEquals(null, main.authorizationManager.authState)
    }
}
