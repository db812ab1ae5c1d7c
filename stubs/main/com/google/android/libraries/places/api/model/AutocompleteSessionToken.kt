// Stand-in for the Google Places SDK's AutocompleteSessionToken, not the real library: the stand-in client bills no sessions.
package com.google.android.libraries.places.api.model

class AutocompleteSessionToken private constructor() {

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken()
    }
}
