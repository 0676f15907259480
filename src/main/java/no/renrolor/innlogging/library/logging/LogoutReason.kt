/*
 * Lists why a user was logged out, each constant pairing a case with readable reason text, from
 * server or user logout to environment switches and storage failures.
 */
package no.renrolor.innlogging.library.logging

enum class LogoutReason(val reason: String) {
    SERVER_LOGGED_OUT("Server logout"),
    USER_LOGGED_OUT("User logout"),
    USER_LOGGED_OUT_NOT_FOUND("Logged out, but not found on backend"),
    DEMO_APP("Demo app logout, we don't log these"),
    CHANGED_ENVIRONMENT("User switched environment from the debug menu"),
    DIFFERENT_APP("Logged out from other app"),
    STORAGE_EXCEPTION("Unable to create fallback solution")
}
