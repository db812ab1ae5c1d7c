/*
 * One charging history record from the network, with optional location and EVSE data and price
 * totals that default to zero when missing. Parceling writes the whole record as one string and
 * decodes it back. Every nested type therefore has to be serializable, and the parcel carries only
 * what the serializer keeps.
 */
package at.melvinix.data.network.esb.model

import android.os.Parcel
import android.os.Parcelable
import at.melvinix.domain.models.DisplayEvse
import at.melvinix.domain.models.DisplayLocationWithEvses
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Parcelled as its JSON text.
 */
@Serializable
data class ChargingHistoryItemFromNetwork(
    var name: String? = null,
    val evseId: String? = null,
    val chargingLocation: DisplayLocationWithEvses? = null,
    val historyEvent: HistoryEvent,
    val evse: DisplayEvse? = null,
    val rateResults: List<RateResult> = emptyList(),
    val subtotalPriceInEuros: Double = 0.0,
    val totalPriceWithTaxesInEuros: Double = 0.0
) : Parcelable {

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChargingHistoryItemFromNetwork> {
            // The !! throws if the parcel holds no string. Decoding uses the same default Json as
            // writeToParcel, so the format matches what was written.
            override fun createFromParcel(source: Parcel) = Json.decodeFromString(serializer(), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ChargingHistoryItemFromNetwork>(size)
        }
    }
}
