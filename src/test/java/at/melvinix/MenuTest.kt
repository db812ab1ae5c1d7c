/*
 * Exercises the side menu: navigation with and without tracking consent, and the web pages with
 * their link, refresh, download and back-key handling. It also covers push notifications, the
 * onboarding permission steps and the tracking switch.
 */
package at.melvinix

import android.Manifest.permission.*
import android.app.*
import android.content.Intent.*
import android.net.Uri
import android.view.*
import android.webkit.*
import at.melvinix.MainActivity.MainFragmentType.*
import at.melvinix.notifications.MessagingService
import at.melvinix.onboarding.OnboardingActivity
import at.melvinix.util.SPUtils
import com.google.firebase.messaging.RemoteMessage
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {
    /**
     * Lazy, so onboarding is skipped and main launched only in tests that use it; the onboarding
     * tests never do.
     */
    private val main by lazy { skipOnboarding(); launchMain() }
    private val menu by lazy { main.menu.binding }

    @Test
    fun menuNavigation() {
        val items = listOf(menu.btnMap to MAP, menu.btnList to LIST, menu.btnFav to FAVORITES, menu.btnProfile to PROFILE,
            menu.btnCharge to CHARGING_HISTORY, menu.btnHomeCharging to HOME_CHARGING, menu.btnSettings to TRACKING)
        val fm = main.supportFragmentManager
        // Taps every button once without and once with tracking consent, and each tap must leave
        // just its fragment visible and its button active.
        repeat(2) { round ->
            SPUtils.setTrackingConsentGranted(round == 1)
            items.forEach { (button, type) ->
                button.tap()
                assertEquals(listOf(type.tag), fm.fragments.filter { it.isVisible }.map { it.tag })
                assertEquals(button.id, main.activeMenuId)
            }
        }
        val tags = items.map { it.second.tag }
        // The filtered tags equal the seven in tap order with no repeats, so each fragment is
        // added once and reused on later taps.
        assertEquals(tags, fm.fragments.map { it.tag }.filter { it in tags })
        // Fourteen taps log only six open events and none for the tracking screen, so not every
        // tap is logged.
        assertEquals("MapView ListView Favorites Profile History HomeCharging".split(" ").map { it + "_Open" },
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }

    @Test
    fun webPages() {
        fun web() = main.requireViewById<WebView>(R.id.webview)
        listOf(menu.btnProducts, menu.btnNews, menu.btnLegend, menu.btnHelp, menu.btnContact, menu.btnFeedback)
            .zip("products news legend help imprint feedback".split(" ")).forEach { (button, page) ->
                button.tap()
                // Each button loads its page under the local server's web path; the contact button
                // loads the imprint page.
                assertEquals("http://localhost:8080/web/$page", shadowOf(web()).lastLoadedUrl)
            }
        val webView = shadowOf(web())
        // Mail links open a view intent and phone links a dial intent, each carrying the URL
        // unchanged.
        for ((url, action) in listOf("mailto:a@b.at" to ACTION_VIEW, "tel:+431" to ACTION_DIAL)) {
            webView.webViewClient.shouldOverrideUrlLoading(web(), url)
            assertEquals(action to url, shadowOf(main).nextStartedActivity.run { this.action to dataString })
        }
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        // The toolbar refresh item reloads the web view once.
        assertEquals(1, webView.reloadInvocations)
        // Storage permission is granted before the download, and the request is then expected to
        // reach the download manager.
        shadowOf(main.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        webView.downloadListener.onDownloadStart("http://x/a.pdf", "", "attachment; filename=\"d/Tarif.pdf\"", "application/pdf", 9)
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        waitFor { downloads.requestCount == 1 }
        // The title is the file name from the content disposition, without its directory part.
        assertEquals("Tarif.pdf", shadowOf(downloads.getRequest(0)).title)
        // An ftp URL with no content disposition ends in a logged download failure.
        webView.downloadListener.onDownloadStart("ftp://x/b.pdf", "", null, "application/pdf", 9)
        waitFor { ShadowLog.getLogs().any { it.msg.startsWith("Download failed") } }
        // A tapped link is no redirect: its page's finish hides the progress bar.
        webView.performSuccessfulPageLoadClientCallbacks()
        // A main-frame GET with a gesture and no redirect flag stands for a tapped link.
        webView.webViewClient.shouldOverrideUrlLoading(web(), object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://localhost:8080/web/help")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, main.requireViewById<View>(R.id.progress_spinner).visibility)
        // Back on a page without history goes back once: the first press only shows the close toast.
        // Robolectric's WebView hands keys to its stand-in provider, so the key listener is called
        // here, and the activity gets what it leaves, as Activity.dispatchKeyEvent does.
        webView.setCanGoBack(false)
        // The listener sits in the view's private listener info, so it is read by reflection.
        val onKey = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField(web(), "mListenerInfo"), "mOnKeyListener")
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val key = KeyEvent(action, KeyEvent.KEYCODE_BACK)
            // A key the listener consumes is not passed on to the activity.
            if (!onKey.onKey(web(), key.keyCode, key)) key.dispatch(main, main.window.decorView.keyDispatcherState, main)
        }
        // One back press through the web view leaves the activity open.
        assertFalse(main.isFinishing)
    }

    @Test
    fun notifications() {
        // The message arrives before main is launched, since main is lazy.
        MessagingService().onMessageReceived(RemoteMessage(RemoteMessage.Notification("T", "B")))
        assertNotNull(main.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("general"))
        // Onboarding is built from the intent main starts next, and it shows the message's title
        // and body in an alert.
        Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).run { assertEquals("T" to "B", "$title" to "$message") }
    }

    @Test
    fun onboardingAsksForNotifications() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java,
            OnboardingActivity.newIntent(RuntimeEnvironment.getApplication(), false, true, false)).setup().get()
        // Two taps on continue lead to the permission request.
        repeat(2) { onboarding.requireViewById<android.view.View>(R.id.btn_continue).tap() }
        shadowOf(onboarding.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val request = shadowOf(onboarding).lastRequestedPermission
        // Result 0 is PERMISSION_GRANTED; answering with it creates the general channel and
        // finishes onboarding.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertNotNull(onboarding.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("general"))
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun onboardingAdvancesPastGrantedPermissions() {
        // With both permissions granted beforehand, three continues finish onboarding and record
        // both steps as shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, POST_NOTIFICATIONS)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java,
            OnboardingActivity.newIntent(RuntimeEnvironment.getApplication(), true, true, false)).setup().get()
        repeat(3) { onboarding.requireViewById<View>(R.id.btn_continue).tap() }
        assertTrue(onboarding.isFinishing && SPUtils.getLocationOnboardingShown() && SPUtils.getNotificationsOnboardingShown())
    }

    @Test
    fun trackingConsent() {
        SPUtils.setTrackingConsentGranted(true)
        menu.btnSettings.tap()
        // The switch starts checked because consent was granted, and one click withdraws consent.
        main.requireViewById<android.widget.CompoundButton>(R.id.switch_tracking).run { assertTrue(isChecked); performClick() }
        assertFalse(SPUtils.getTrackingConsentGranted())
    }
}
