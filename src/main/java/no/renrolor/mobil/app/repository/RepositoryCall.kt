@file:JvmName("RepositoryCall")

package no.renrolor.mobil.app.repository

import kotlinx.coroutines.CancellationException
import no.renrolor.mobil.app.logging.model.NonFatal
import timber.log.Timber

/**
 * Runs call and wraps its value in [RepositoryResult.Success]. An exception is logged as non-fatal
 * with errorMessage and returned as [RepositoryResult.Failure]; cancellation is passed on.
 */
suspend fun <T> repositoryCall(errorMessage: String, call: suspend () -> T): RepositoryResult<T> =
    try {
        RepositoryResult.Success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(NonFatal(errorMessage, e))
        RepositoryResult.Failure(e)
    }
