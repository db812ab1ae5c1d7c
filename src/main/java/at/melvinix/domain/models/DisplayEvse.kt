/*
 * A serializable EVSE for display, linked to its location by id.
 */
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
        // The kw argument is printed, not connector.powerKw. The pattern "0.#" keeps at most one
        // decimal, so 22.0 shows as 22 and 3.7 stays 3.7.
        return context.getString(R.string.evse_display_name_long, context.getString(ConnectorPlugType.getType(connector).nameRes), DecimalFormat("0.#").format(kw))
    }
}
