package at.melvinix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows exactly one of its three children: the start button (first), the loading indicator
 * (second) or the stop button (third).
 */
class StartStopLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        showChild(0)
    }

    fun showStartButton() = showChild(0)

    fun showLoading() = showChild(1)

    fun showStopButton() = showChild(2)

    private fun showChild(index: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (i == index) VISIBLE else GONE
        }
    }
}
