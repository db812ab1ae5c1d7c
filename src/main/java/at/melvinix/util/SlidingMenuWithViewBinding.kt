package at.melvinix.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding

/**
 * A side menu over the activity's content, built on DrawerLayout. The menu is the START drawer.
 */
class SlidingMenuWithViewBinding<T : ViewBinding>(
    private val activity: Activity,
    inflate: (LayoutInflater) -> T
) {
    val binding: T = inflate(LayoutInflater.from(activity))

    var mode: Int = 0

    var touchModeAbove: Int = 0

    private val drawerLayout = DrawerLayout(activity).apply {
        // Taps on the open menu must not reach the content below it.
        binding.root.isClickable = true
        addView(
            binding.root,
            DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                GravityCompat.START
            )
        )
    }

    val isMenuShowing: Boolean
        get() = drawerLayout.isDrawerVisible(GravityCompat.START)

    /**
     * Puts the content frame (android.R.id.content) into the drawer layout, in the frame's place.
     * The content frame keeps its children, so the activity's content view stays its first child.
     */
    fun attachToActivity(activity: Activity, slideStyle: Int) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val parent = content.parent as ViewGroup
        val index = parent.indexOfChild(content)
        val params = content.layoutParams
        parent.removeView(content)
        drawerLayout.addView(
            content,
            0,
            DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        parent.addView(drawerLayout, index, params)
    }

    fun setBehindWidthRes(@DimenRes res: Int) {
        val params = binding.root.layoutParams
        params.width = activity.resources.getDimensionPixelSize(res)
        binding.root.layoutParams = params
    }

    fun toggle() {
        if (isMenuShowing) {
            drawerLayout.closeDrawer(GravityCompat.START, false)
        } else {
            drawerLayout.openDrawer(GravityCompat.START, false)
        }
    }
}
