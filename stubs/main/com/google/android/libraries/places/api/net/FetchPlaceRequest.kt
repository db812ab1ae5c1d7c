// Stand-in for the Google Places SDK's FetchPlaceRequest, not the real library: the stand-in client reads only the place id.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FetchPlaceRequest private constructor(val placeId: String) {

    class Builder internal constructor(private val placeId: String) {

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = this

        fun build() = FetchPlaceRequest(placeId)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId)
    }
}
