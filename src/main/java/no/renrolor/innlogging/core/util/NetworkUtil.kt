package no.renrolor.innlogging.core.util

import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import timber.log.Timber

/**
 * Wraps [block] in a try-catch with error logging.
 * It can be used to wrap Retrofit functions in a somewhat generic way, providing some information on what failed
 * before handing the exception to [onError]. Cancellation is always rethrown.
 *
 * @param errorMessage which info to log the exception with
 * @param block block to be executed
 * @param onError error handler whose result is returned on failure
 */
suspend fun <T> tryCatchRetrofit(
    errorMessage: String,
    block: suspend () -> T,
    onError: suspend (Exception) -> T,
) = try {
    block()
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    // The suffix is appended with no space, for example "Fetch failed(HTTP)".
    Timber.e(e, "$errorMessage(HTTP)")
    onError(e)
} catch (e: IOException) {
    Timber.e(e, "$errorMessage(IO)")
    onError(e)
} catch (e: Exception) {
    Timber.e(e, errorMessage)
    onError(e)
}

/**
 * Variant of [tryCatchRetrofit] with no return value needed
 *
 * @param errorMessage which info to log the exception with
 * @param block block to be executed
 */
suspend fun tryCatchRetrofitUnit(
    errorMessage: String,
    block: suspend () -> Unit,
) {
    // The handler returns Unit, so every failure other than cancellation is logged and dropped.
    tryCatchRetrofit(errorMessage, block) { }
}
