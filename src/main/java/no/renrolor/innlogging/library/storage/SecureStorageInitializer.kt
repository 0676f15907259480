/*
 * Creates an encrypted SharedPreferences file named "fallback_prefs" on first access and hands it
 * out wrapped in a Lazy, so the master key and file are built only when the value is first read.
 * The key uses AES-256-GCM, with SIV for pref keys and GCM for values. If setup throws
 * GeneralSecurityException, the user is signed out and the Lazy yields null. The account handler
 * and user-state flow come from Koin.
 */
package no.renrolor.innlogging.library.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.GeneralSecurityException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.repository.login.InternalUserState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

internal class SecureStorageInitializer : KoinComponent {
    private val accountHandler: AccountHandler by inject()
    /**
     * This is the Koin instance qualified as "InternalUserState", so writes here reach every
     * holder of that named flow.
     */
    private val allUserUpdatesFlow by inject<MutableStateFlow<InternalUserState>>(
        named(
            "InternalUserState",
        ),
    )

    fun getLazySecurePrefs(context: Context): Lazy<SharedPreferences?> {
        return lazy {
            try {
                val key = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                EncryptedSharedPreferences.create(
                    context,
                    "fallback_prefs",
                    key,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            } catch (e: GeneralSecurityException) {
                Timber.e(e, "Error while creating secure shared prefs")

                // The lazy initializer cannot suspend, so runBlocking holds the reading thread
                // until account removal and the logout update finish.
                runBlocking {
                    accountHandler.removeAccount(LogoutReason.STORAGE_EXCEPTION)
                    // The logged-out state is derived from the current value rather than built
                    // from scratch.
                    allUserUpdatesFlow.value = allUserUpdatesFlow.value.logout()
                }

                // Lazy caches this null, so later reads return null without retrying setup or
                // signing out again.
                null
            }
        }
    }
}
