package no.renrolor.mobil.app.util

import com.google.firebase.database.FirebaseDatabase

/**
 * Hands out the one Realtime Database instance that the app and the repositories share.
 */
object FirebaseDatabaseHandler {
    private val database: FirebaseDatabase by lazy { FirebaseDatabase.getInstance() }

    @JvmStatic
    fun getInstance(): FirebaseDatabase = database
}
