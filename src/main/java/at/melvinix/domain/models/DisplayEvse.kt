package at.melvinix.domain.models

import android.content.Context
import at.melvinix.R
import java.text.DecimalFormat
import kotlinx.serialization.Serializable

@Serializable
data class DisplayEvse(
    val evseId: String,
    val locationId: String,
    val status: EvseStatus,
    val connector: Connector
) {
    // e.g. "Typ 2 Stecker – 22 kW"
    fun displayNameLong(context: Context, kw: Double): String {
        val plugName = when (ConnectorPlugType.getType(connector)) {
            ConnectorPlugType.Type2Connector -> R.string.plug_name_type2connector
            ConnectorPlugType.Type2Outlet -> R.string.plug_name_type2outlet
            ConnectorPlugType.Chademo -> R.string.plug_name_chademo
            ConnectorPlugType.Schuko -> R.string.plug_name_schuko
            ConnectorPlugType.Combo -> R.string.plug_name_combo
            ConnectorPlugType.Unknown -> R.string.plug_name_unknown
        }
        return context.getString(R.string.evse_display_name_long, context.getString(plugName), DecimalFormat("0.#").format(kw))
    }
}
