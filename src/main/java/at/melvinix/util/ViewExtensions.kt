package at.melvinix.util

import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.button.MaterialButton

/**
 * Shows or hides the button's edit icon.
 */
fun MaterialButton.setEditDrawableVisibility(visible: Boolean) {
    icon = if (visible) AppCompatResources.getDrawable(context, android.R.drawable.ic_menu_edit) else null
}
