package at.melvinix.util

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import at.melvinix.R
import com.google.android.material.button.MaterialButton

/**
 * Shows or hides the button's end icon. The icon it had is kept in a tag to show it again.
 */
fun MaterialButton.setEditDrawableVisibility(visible: Boolean) {
    if (getTag(R.id.tag_edit_drawable) == null && icon != null) {
        setTag(R.id.tag_edit_drawable, icon)
    }
    icon = if (visible) {
        getTag(R.id.tag_edit_drawable) as? Drawable
            ?: AppCompatResources.getDrawable(context, android.R.drawable.ic_menu_edit)
    } else {
        null
    }
}
