package no.renrolor.innlogging.library.storage

/**
 * Whether an old login has been migrated to the account storage.
 */
interface MigrationStorage {
    suspend fun hasMigrated(): Boolean

    suspend fun setHasMigrated()
}
