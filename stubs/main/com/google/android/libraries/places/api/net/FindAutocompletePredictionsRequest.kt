// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest, not the real library: the stand-in client reads only the query.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.CancellationToken
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(val query: String?) {

    class Builder internal constructor() {
        private var query: String? = null

        fun setQuery(query: String?) = apply { this.query = query }

        fun setCancellationToken(cancellationToken: CancellationToken?) = this

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = this

        fun build() = FindAutocompletePredictionsRequest(query)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
