/*
 * Starts the app process: sets Rx error handling, starts Koin, attaches a process-wide lifecycle
 * observer, applies the saved dark-mode choice, plants a Crashlytics log tree and signs in to
 * Firebase anonymously. The lazy observer is resolved through Koin, so startKoin must run before
 * it is read. The tree is planted before sign-in so that a failed login gets logged.
 */
package no.renrolor.mobil.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ServerValue
import no.renrolor.innlogging.library.infrastructure.LibraryKoinModule
import no.renrolor.mobil.app.constants.SharedPrefConstants.SHARED_PREFERENCES_NAME
import no.renrolor.mobil.app.logging.model.CrashlyticsTree
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.modules.androidModule
import no.renrolor.mobil.app.modules.apiModule
import no.renrolor.mobil.app.modules.appModule
import no.renrolor.mobil.app.modules.loginModule
import no.renrolor.mobil.app.modules.repositoryModule
import no.renrolor.mobil.app.modules.trackingModule
import no.renrolor.mobil.app.modules.viewModelModule
import no.renrolor.mobil.app.modules.webViewLoginModule
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.util.ApplicationLifecycleObserver
import no.renrolor.mobil.app.util.ErrorUtil
import no.renrolor.mobil.app.util.FirebaseDatabaseHandler
import no.renrolor.mobil.app.view.util.SystemUIUtil
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

class NrkNoApplication : Application() {
    /**
     * Resolved through Koin on first read, which happens at addObserver below; a read before
     * startKoin would throw because no Koin context exists yet.
     */
    private val lifeCycleObserver: ApplicationLifecycleObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    override fun onCreate() {
        super.onCreate()

        // Runs first, so every later step in onCreate starts after this handling is in place.
        ErrorUtil.setRxGlobalExceptionHandling()

        startKoin {
            androidLogger(level = Level.ERROR)
            androidContext(this@NrkNoApplication)
            modules(
                listOf(
                    appModule,
                    LibraryKoinModule.module,
                    androidModule,
                    apiModule,
                    loginModule,
                    webViewLoginModule,
                    repositoryModule,
                    trackingModule,
                    viewModelModule
                )
            )
        }

        // This read triggers the lazy Koin lookup above, which is why it comes after startKoin.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)

        val sharedPreferences = getSharedPreferences(
            SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
        val sharedPrefService = SharedPrefService(sharedPreferences)

        // Runs on each process start, before any activity can read the flag.
        sharedPrefService.clearUserHasAcceptedInvalidSslCert()

        // Set here so the mode applies before the first activity is created.
        SystemUIUtil.setDarkmode(sharedPrefService.getDarkmodeSetting())
        initTimber()
        // Called after initTimber so that the failure path's Timber.e reaches the Crashlytics
        // tree.
        firebaseLogin()
    }

    private fun initTimber() {
        Timber.plant(CrashlyticsTree())
    }

    private fun firebaseLogin() {
        val auth = FirebaseAuth.getInstance()
        // The listener runs once, when the asynchronous sign-in completes.
        auth.signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                setFirebaseTimeStamp()
            } else {
                Timber.e(NonFatal(message = "Firebase error: Failed to login"))
            }
        }
    }

    private fun setFirebaseTimeStamp() {
        // Reads currentUser rather than the task result; a null user means nothing is written.
        val user = FirebaseAuth.getInstance().currentUser
        user?.let { fbUser ->
            val database = FirebaseDatabaseHandler.getInstance()
            val ref = database.getReference("users")
            // ServerValue.TIMESTAMP is replaced by the server's clock, so the device's time does
            // not affect the stored value.
            ref.child(fbUser.uid).child("timeStamps").child("lastUsed")
                .setValue(ServerValue.TIMESTAMP)
        }
    }
    override fun onLowMemory() {
        Timber.w("Low memory!")
        super.onLowMemory()
    }
}
