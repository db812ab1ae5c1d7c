// Stand-in for the Google Places SDK's PlacesClient implementation, not the real library: searches the places it holds instead of Google's servers.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place

internal class LocalPlacesClient : PlacesClient {

    /**
     * The Places SDK sends the query to Google's servers; this stub matches it as a substring of
     * the listed names, then the addresses, and returns an already completed Task.
     */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = request.query?.trim().orEmpty()
        val byName = PLACES.filter { it.name.contains(query, ignoreCase = true) }
        val byAddress = PLACES.filter { it !in byName && it.address.contains(query, ignoreCase = true) }
        val predictions = (byName + byAddress)
            .take(MAX_PREDICTIONS)
            .map { AutocompletePrediction(it.id, it.name, it.address) }
        return Tasks.forResult(FindAutocompletePredictionsResponse(predictions))
    }

    /**
     * Unlike the SDK, which fetches from Google's servers, this looks the id up in the list below;
     * an unknown id gives an already failed Task.
     */
    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val entry = PLACES.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "Unknown place id: ${request.placeId}")))
        return Tasks.forResult(FetchPlaceResponse(Place(entry.location)))
    }

    private class PlaceEntry(val id: String, val name: String, val address: String, val location: LatLng?)

    private companion object {
        const val MAX_PREDICTIONS = 5

        val PLACES = listOf(
            PlaceEntry("at-wien-stephansplatz", "Wien Stephansplatz", "Stephansplatz, 1010 Wien, Österreich", LatLng(48.20849, 16.37208)),
            PlaceEntry("at-wien-westbahnhof", "Wien Westbahnhof", "Europaplatz 2, 1150 Wien, Österreich", LatLng(48.19665, 16.33775)),
            PlaceEntry("at-graz-hauptplatz", "Graz Hauptplatz", "Hauptplatz, 8010 Graz, Österreich", LatLng(47.07085, 15.43820)),
            PlaceEntry("at-linz-hauptplatz", "Linz Hauptplatz", "Hauptplatz, 4020 Linz, Österreich", LatLng(48.30583, 14.28643)),
            PlaceEntry("at-salzburg-mozartplatz", "Salzburg Mozartplatz", "Mozartplatz, 5020 Salzburg, Österreich", LatLng(47.79866, 13.04646)),
            PlaceEntry("at-innsbruck-maria-theresien-strasse", "Innsbruck Maria-Theresien-Straße", "Maria-Theresien-Straße, 6020 Innsbruck, Österreich", LatLng(47.26542, 11.39468)),
            PlaceEntry("at-klagenfurt-neuer-platz", "Klagenfurt Neuer Platz", "Neuer Platz, 9020 Klagenfurt am Wörthersee, Österreich", LatLng(46.62398, 14.30763)),
            PlaceEntry("at-st-poelten-rathausplatz", "St. Pölten Rathausplatz", "Rathausplatz, 3100 St. Pölten, Österreich", LatLng(48.20416, 15.62291)),
            PlaceEntry("at-bregenz-seestrasse", "Bregenz Seestraße", "Seestraße, 6900 Bregenz, Österreich", LatLng(47.50310, 9.74560)),
            PlaceEntry("at-wien-unbekannt", "Wien Unbekannt", "Unbekannte Gasse, 1010 Wien, Österreich", null),
        )
    }
}
