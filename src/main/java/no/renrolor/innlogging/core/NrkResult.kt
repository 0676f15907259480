package no.renrolor.innlogging.core

enum class ResultState {
    Success,
    Error,
}

/**
 * A result with its state, its data and, for errors, the cause.
 */
data class NrkResult<out T>(
    val state: ResultState,
    val data: T?,
    val error: Throwable? = null,
) {
    companion object {
        fun <T> success(data: T): NrkResult<T> = NrkResult(ResultState.Success, data)

        fun <T> failure(error: Throwable): NrkResult<T> = NrkResult(ResultState.Error, null, error)
    }
}
