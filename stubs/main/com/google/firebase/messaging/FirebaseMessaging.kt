// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging), not the real library: the token is this installation's id, made once and kept.
package com.google.firebase.messaging

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() {
            val preferences = FirebaseApp.getInstance().applicationContext
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            return Tasks.forResult(preferences.getString(KEY_INSTALLATION_ID, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_INSTALLATION_ID, it).apply() })
        }

    companion object {
        private const val KEY_INSTALLATION_ID = "installation_id"

        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
