package at.melvinix

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.databinding.MenuBinding
import at.melvinix.domain.models.ConnectorPlugType
import at.melvinix.domain.models.DisplayEvse

/**
 * A null charge hides the button and its divider line; a null evse leaves whatever icon the button
 * already had.
 */
internal fun MainActivity.updateCurrentChargeButton(charge: ChargingProcessEntity?, evse: DisplayEvse? ) {
    if (charge == null) {
        (menu.binding as MenuBinding).btnCurrentCharge.visibility = View.GONE
        (menu.binding as MenuBinding).vCurrentChargeLine.visibility = View.GONE
    } else {
        (menu.binding as MenuBinding).btnCurrentCharge.visibility = View.VISIBLE
        (menu.binding as MenuBinding).vCurrentChargeLine.visibility = View.VISIBLE

        // The plug-type drawable set first is always overwritten by the selector that the when
        // below picks.
        if (evse != null) {
            (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                ConnectorPlugType.getType(evse.connector).drawable, 0, 0, 0
            )
            TextViewCompat.setCompoundDrawableTintList(
                (menu.binding as MenuBinding).btnCurrentCharge,
                ContextCompat.getColorStateList(this, R.color.menu_charge_button_selector)
            )
            // Each plug type maps to its own selector drawable, so a new ConnectorPlugType value
            // needs its own branch here.
            when (ConnectorPlugType.getType(evse.connector)) {
                ConnectorPlugType.Type2Connector -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_type2connector_selector, 0, 0, 0
                )
                ConnectorPlugType.Type2Outlet -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_type2outlet_selector, 0, 0, 0
                )
                ConnectorPlugType.Chademo -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_chademo_selector, 0, 0, 0
                )
                ConnectorPlugType.Schuko -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_typefschuko_selector, 0, 0, 0
                )
                ConnectorPlugType.Combo -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_typeccscombo2_selector, 0, 0, 0
                )
                // Unknown plugs still get an icon rather than keeping the previous one.
                ConnectorPlugType.Unknown -> (menu.binding as MenuBinding).btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_unknown_plug_selector, 0, 0, 0
                )
            }
        }
    }
}
