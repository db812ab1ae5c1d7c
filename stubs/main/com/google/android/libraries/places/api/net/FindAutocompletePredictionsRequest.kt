// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest, not the real library.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.CancellationToken
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val cancellationToken: CancellationToken?,
    val sessionToken: AutocompleteSessionToken?,
) {

    class Builder internal constructor() {
        private var query: String? = null
        private var cancellationToken: CancellationToken? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query }

        fun setCancellationToken(cancellationToken: CancellationToken?) = apply { this.cancellationToken = cancellationToken }

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }

        fun build() = FindAutocompletePredictionsRequest(query, cancellationToken, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
