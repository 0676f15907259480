/*
 * Tells callers whether a read-later toggle added or removed the entry.
 */
package no.renrolor.mobil.app.repository.database

enum class UpdateReadLaterResult {
    ADDED, REMOVED
}
