package at.melvinix.domain.models

import androidx.annotation.DrawableRes
import at.melvinix.R
import kotlinx.serialization.Serializable

@Serializable
enum class ConnectorPlugType(@DrawableRes val drawable: Int) {
    Type2Connector(R.drawable.plug_type2connector),
    Type2Outlet(R.drawable.plug_type2outlet),
    Chademo(R.drawable.plug_chademo),
    Schuko(R.drawable.plug_schuko),
    Combo(R.drawable.plug_combo),
    Unknown(R.drawable.plug_unknown);

    companion object {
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
