package at.melvinix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.melvinix.onboarding.OnboardingActivity
import at.melvinix.stub.BackendStub
import at.melvinix.util.SPUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as its users open it (README): the backend stand-in on port 8080 (or -Dport),
 * MainActivity and the onboarding it opens on a first start. Prints what each screen shows and
 * saves screenshots under target/. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {

    @Test
    fun start() {
        val backend = BackendStub(System.getProperty("port", "8080").toInt()).apply { start() }
        SPUtils.setBaseUrl(backend.baseUrl)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On a first start MainActivity opens the onboarding; its result then loads the map.
        shadowOf(main).nextStartedActivity?.let {
            show(Robolectric.buildActivity(OnboardingActivity::class.java, it).setup().get(), "onboarding")
            shadowOf(main).receiveResult(it, Activity.RESULT_CANCELED, null)
        }
        val end = System.currentTimeMillis() + 10_000
        while (!SPUtils.getReducedLocationsLoadDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        ShadowLooper.idleMainLooper()
        show(main, "main")
        main.menu.toggle()
        show(main, "main-menu")
        backend.stop()
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== $name: ${activity.javaClass.simpleName}")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: target/screenshot-$name.png")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("   ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
