package at.melvinix

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.*
import android.content.Intent.*
import android.webkit.WebView
import at.melvinix.MainActivity.MainFragmentType.*
import at.melvinix.notifications.SmatricsMessagingService
import at.melvinix.onboarding.OnboardingActivity
import at.melvinix.util.SPUtils
import com.google.firebase.messaging.RemoteMessage
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {
    private val a by lazy { skipOnboarding(); launchMain() }
    private val m by lazy { a.menu.binding }

    @Test
    fun menuNavigation() {
        val items = listOf(m.btnMap to MAP, m.btnList to LIST, m.btnFav to FAVORITES, m.btnProfile to PROFILE,
            m.btnCharge to CHARGING_HISTORY, m.btnHomeCharging to HOME_CHARGING, m.btnSettings to TRACKING)
        val fm = a.supportFragmentManager
        repeat(2) { round ->
            SPUtils.setTrackingConsentGranted(round == 1)
            items.forEach { (v, type) ->
                v.tap()
                assertEquals(listOf(type.tag), fm.fragments.filter { it.isVisible }.map { it.tag })
                assertEquals(v.id, a.activeMenuId)
            }
        }
        val tags = items.map { it.second.tag }
        assertEquals(tags, fm.fragments.map { it.tag }.filter { it in tags })
        assertEquals("MapView ListView Favorites Profile History HomeCharging".split(" ").map { it + "_Open" },
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg })
    }

    @Test
    fun webPages() {
        fun web() = a.requireViewById<WebView>(R.id.webview)
        listOf(m.btnProducts, m.btnNews, m.btnLegend, m.btnHelp, m.btnContact, m.btnFeedback)
            .zip("products news legend help imprint feedback".split(" ")).forEach { (v, page) ->
                v.tap()
                assertEquals("http://localhost:8080/web/$page", shadowOf(web()).lastLoadedUrl)
            }
        val w = shadowOf(web())
        for ((url, action) in listOf("mailto:a@b.at" to ACTION_VIEW, "tel:+431" to ACTION_DIAL)) {
            w.webViewClient.shouldOverrideUrlLoading(web(), url)
            assertEquals(action to url, shadowOf(a).nextStartedActivity.run { this.action to dataString })
        }
        shadowOf(a).clickMenuItem(R.id.action_refresh)
        assertEquals(1, w.reloadInvocations)
        shadowOf(a.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        w.downloadListener.onDownloadStart("http://x/a.pdf", "", "attachment; filename=\"d/Tarif.pdf\"", "application/pdf", 9)
        val dm = shadowOf(a.getSystemService(DownloadManager::class.java))
        waitFor { dm.requestCount == 1 }
        assertEquals("Tarif.pdf", shadowOf(dm.getRequest(0)).title)
    }

    @Test
    fun notifications() {
        SmatricsMessagingService().onMessageReceived(RemoteMessage(mapOf(), RemoteMessage.Notification("T", "B")))
        assertNotNull(a.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("general"))
        Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).run { assertEquals("T" to "B", "$title" to "$message") }
    }

    @Test
    fun trackingConsent() {
        SPUtils.setTrackingConsentGranted(true)
        m.btnSettings.tap()
        a.requireViewById<android.widget.CompoundButton>(R.id.switch_tracking).run { assertTrue(isChecked); performClick() }
        assertFalse(SPUtils.getTrackingConsentGranted())
    }
}
