/*
 * Shows or hides the sliding menu's current-charge button and its divider line depending on
 * whether a charging process exists. When an EVSE is given, it also sets the button's left icon
 * from that EVSE's connector plug type.
 */
package at.melvinix

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.domain.models.ConnectorPlugType
import at.melvinix.domain.models.DisplayEvse

internal fun MainActivity.updateCurrentChargeButton(charge: ChargingProcessEntity?, evse: DisplayEvse? ) {
    // A null charge hides both views, and the evse argument is then ignored.
    if (charge == null) {
        menu.binding.btnCurrentCharge.visibility = View.GONE
        menu.binding.vCurrentChargeLine.visibility = View.GONE
    } else {
        menu.binding.btnCurrentCharge.visibility = View.VISIBLE
        menu.binding.vCurrentChargeLine.visibility = View.VISIBLE

        // With a charge but no evse, the button becomes visible and keeps whatever icon it already
        // had.
        if (evse != null) {
            // Sets the plug type's own drawable as the left icon, and the when below sets it again
            // for the listed types.
            menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                ConnectorPlugType.getType(evse.connector).drawable, 0, 0, 0
            )
            // The tint comes from a color selector, so the icon colour follows the button's state.
            TextViewCompat.setCompoundDrawableTintList(
                menu.binding.btnCurrentCharge,
                ContextCompat.getColorStateList(this, R.color.menu_charge_button_selector)
            )
            // Maps each plug type to a selector drawable; for example, Combo gets the CCS Combo 2
            // selector and Unknown gets the unknown-plug selector.
            when (ConnectorPlugType.getType(evse.connector)) {
                ConnectorPlugType.Type2Connector -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_type2connector_selector, 0, 0, 0
                )
                ConnectorPlugType.Type2Outlet -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_type2outlet_selector, 0, 0, 0
                )
                ConnectorPlugType.Chademo -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_chademo_selector, 0, 0, 0
                )
                ConnectorPlugType.Schuko -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_typefschuko_selector, 0, 0, 0
                )
                ConnectorPlugType.Combo -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_typeccscombo2_selector, 0, 0, 0
                )
                ConnectorPlugType.Unknown -> menu.binding.btnCurrentCharge.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.charge_unknown_plug_selector, 0, 0, 0
                )
            }
        }
    }
}
