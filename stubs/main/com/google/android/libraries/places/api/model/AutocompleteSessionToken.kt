// Stand-in for the Google Places SDK's AutocompleteSessionToken, not the real library.
package com.google.android.libraries.places.api.model

import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {

    override fun equals(other: Any?) = other is AutocompleteSessionToken && other.id == id

    override fun hashCode() = id.hashCode()

    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
