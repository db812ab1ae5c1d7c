// Stand-in for the Google Places SDK's Place, not the real library: only the fields the app asks for.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(val location: LatLng?) {

    enum class Field {
        LOCATION
    }
}
