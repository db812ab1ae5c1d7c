/*
 * Plug types, each with a drawable and a string resource, plus a mapping from a connector's
 * standard and format strings to a type.
 */
package at.melvinix.domain.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.melvinix.R
import kotlinx.serialization.Serializable

@Serializable
enum class ConnectorPlugType(@DrawableRes val drawable: Int, @StringRes val nameRes: Int) {
    Type2Connector(R.drawable.plug_type2connector, R.string.plug_name_type2connector),
    Type2Outlet(R.drawable.plug_type2outlet, R.string.plug_name_type2outlet),
    Chademo(R.drawable.plug_chademo, R.string.plug_name_chademo),
    Schuko(R.drawable.plug_schuko, R.string.plug_name_schuko),
    Combo(R.drawable.plug_combo, R.string.plug_name_combo),
    Unknown(R.drawable.plug_unknown, R.string.plug_name_unknown);

    companion object {
        /**
         * Matches exact, case-sensitive strings, and only the T2 standard looks at format. For
         * example, IEC_62196_T2 with SOCKET gives Type2Outlet. The same standard with any format
         * other than CABLE or SOCKET gives Unknown, and an unlisted standard also gives Unknown.
         */
        fun getType(connector: Connector): ConnectorPlugType = when (connector.standard) {
            "IEC_62196_T2" -> when (connector.format) {
                "CABLE" -> Type2Connector
                "SOCKET" -> Type2Outlet
                else -> Unknown
            }
            "CHADEMO" -> Chademo
            "DOMESTIC_F" -> Schuko
            "IEC_62196_T2_COMBO" -> Combo
            else -> Unknown
        }
    }
}
