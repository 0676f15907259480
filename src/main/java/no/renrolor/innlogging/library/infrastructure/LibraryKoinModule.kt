package no.renrolor.innlogging.library.infrastructure

/**
 * Koin resolves these by exact string, so the values must stay stable.
 */
internal const val FLOW_INTERNAL_USER_STATE = "InternalUserState"

internal const val LOGIN_SHARED_PREFERENCES_KOIN_NAME = "LOGIN_SHARED_PREFERENCES_KOIN_NAME"

private const val LOGIN_LIBRARY_SHARED_PREFERENCES_KEY = "LOGIN_LIBRARY_SHARED_PREFERENCES_KEY"
