// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), not the real library: Places.createClient over a small built-in place list.
package com.google.android.libraries.places.api

import android.content.Context

import com.google.android.libraries.places.api.net.LocalPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    @JvmStatic
    fun createClient(context: Context): PlacesClient = LocalPlacesClient()
}
