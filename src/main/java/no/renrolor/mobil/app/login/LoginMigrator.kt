/*
 * Moves an older login into the login library: when MigrationHelper reports a pending migration, a
 * refresh token is looked for first in default shared preferences and then in the SSO content
 * providers. A usable token is migrated; if none is found, migration is only marked done.
 */
package no.renrolor.mobil.app.login

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.preference.PreferenceManager
import no.renrolor.innlogging.library.MigrationHelper
import no.renrolor.innlogging.library.model.NrkConfig
import timber.log.Timber

class LoginMigrator(
    private val context: Context,
    private val migrationHelper: MigrationHelper,
    private val nrkConfig: NrkConfig
) {

    suspend fun migrate(contentResolver: ContentResolver?) {
        if (!migrationHelper.needsToMigrate()) {
            Timber.d("No migration needed.")
            return
        }

        val oldRefreshToken = getOldRefreshToken(contentResolver)

        if (oldRefreshToken != null) {
            migrationHelper.migrateFromRefreshToken(nrkConfig, oldRefreshToken)
        } else {
            migrationHelper.setHasMigrated()
        }
        Timber.d("No existing login to migrate.")
    }

    /**
     * The preference token takes precedence, and providers are queried only when it is unusable
     * and a ContentResolver was given, so a null resolver limits the search to preferences.
     */
    private fun getOldRefreshToken(contentResolver: ContentResolver?): String? {
        getLocalRefreshToken()?.let {
            Timber.d("Migrating local login.")
            return it
        }
        if (contentResolver != null) {
            getSSOToken(contentResolver)?.let {
                Timber.d("Migrating SSO login.")
                return it
            }
        }
        return null
    }

    private fun getLocalRefreshToken(): String? {
        val localToken = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(SSO_TOKEN_KEY, null)
        return if (isSSOTokenSet(localToken)) localToken else null
    }

    // Looks up a shared login token exposed by the radio and TV apps' content providers.
    private fun getSSOToken(contentResolver: ContentResolver): String? {
        // Providers are tried in list order and the first usable token returns at once; a provider
        // that refuses access with SecurityException is logged and skipped.
        val ssoBaseUrls = listOf(NRK_RADIO_SSO_CONTENT_PROVIDER_URI, NRK_TV_SSO_CONTENT_PROVIDER_URI)
        for (baseUrl in ssoBaseUrls) {
            try {
                val uri = Uri.parse(baseUrl)
                contentResolver.query(uri, null, null, null, null)?.let { cursor ->
                    val refreshToken = if (cursor.count > 0) {
                        // Only the first column of the first row is read, and an empty cursor
                        // gives null, so the next provider is tried.
                        cursor.moveToNext()
                        cursor.getString(0)
                    } else null

                    cursor.close()
                    if (isSSOTokenSet(refreshToken)) {
                        return refreshToken
                    }
                }
            } catch (ex: SecurityException) {
                Timber.d(ex, "SecurityException")
            }
        }
        return null
    }

    /**
     * A token counts as set only when it is non-null, non-empty and not equal to
     * MISSING_SSO_STRING, so either source returning that marker is treated as no login.
     */
    private fun isSSOTokenSet(ssoToken: String?) =
        ssoToken != null && ssoToken.isNotEmpty() && ssoToken != MISSING_SSO_STRING

    companion object {
        const val SSO_TOKEN_KEY = "ssoTokenKey"
        const val NRK_RADIO_SSO_CONTENT_PROVIDER_URI =
            "content://no.renrolor.mobil.radio.login/sso"
        const val NRK_TV_SSO_CONTENT_PROVIDER_URI =
            "content://no.renrolor.tv.login/sso"
        const val MISSING_SSO_STRING = "missingSSO"
    }

}
