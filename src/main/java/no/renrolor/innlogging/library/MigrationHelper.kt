package no.renrolor.innlogging.library

import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.repository.login.LoginServiceApi
import no.renrolor.innlogging.library.storage.MigrationStorage
import timber.log.Timber

class MigrationHelper(
    private val loginApi: LoginServiceApi,
    private val accountHandler: AccountHandler,
    private val migrationStorage: MigrationStorage,
) {

    /**
     * Checks whether the login still has to be migrated to the new account storage.
     */

    suspend fun needsToMigrate(): Boolean {
        return (!migrationStorage.hasMigrated()).also {
            Timber.d("Migration to new login library needed: $it")
        }
    }

    /**
     * The refresh checks that the token still works before anything is stored. Any exception is
     * caught here, so this never throws. Errors other than InvalidGrantException leave the flag
     * unset, so needsToMigrate stays true and migration is tried again.
     */
    suspend fun migrateFromRefreshToken(config: NrkConfig, refreshToken: String) {
        try {
            // attempt refresh, will throw exception when it needs to login again
            loginApi.refreshTokens(
                scope = config.loginScope.scope,
                refreshToken = refreshToken,
                deviceName = config.deviceName,
            )

            // store refreshToken on accountManager and mark the migration as done
            migrateToAccountManager(refreshToken)
            // The flag is only set after the account is saved, so a failed save is retried later.
            setHasMigrated()

            Timber.d("Migration to new login library performed")
        } catch (e: Exception) {
            Timber.e(e, "Unable to migrate login to new account manager storage")

            // We don't want to break the login completely, but if this exception is InvalidGrantException we don't need to migrate
            // since you have to log in again anyway
            if (e is InvalidGrantException) {
                // A rejected grant means the token can never be migrated, so there is nothing left
                // to retry.
                setHasMigrated()
            }
        }
    }

    suspend fun setHasMigrated() {
        migrationStorage.setHasMigrated()
    }

    private suspend fun migrateToAccountManager(refreshToken: String) {
        // Call account manager and save account and token.
        accountHandler.createAccountAndSaveToken(refreshToken)

            .also {
                // Only whether the token is blank is logged, never the token itself.
                Timber.d("Account migrated and token is not empty: ${refreshToken.isNotBlank()}")
                // Update state so the new account is picked up
                accountHandler.updateAccountState()
            }
    }
}
