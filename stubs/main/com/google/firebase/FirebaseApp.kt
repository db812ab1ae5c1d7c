// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), not the real library: keeps the application context for the other Firebase stand-ins.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /**
         * Called again with another application (a new process, or a new test application), it
         * replaces the kept context.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            val applicationContext = context.applicationContext ?: context
            defaultApp?.takeIf { it.applicationContext === applicationContext }
                ?: FirebaseApp(applicationContext).also { defaultApp = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = defaultApp
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first.")
    }
}
