package no.renrolor.mobil.app.repository

/**
 * The outcome of a repository call: the value, or the exception that ended it.
 */
sealed class RepositoryResult<out T> {
    data class Success<out T>(val value: T) : RepositoryResult<T>()
    data class Failure(val exception: Exception) : RepositoryResult<Nothing>()
}
