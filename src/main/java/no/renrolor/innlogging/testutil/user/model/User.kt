package no.renrolor.innlogging.testutil.user.model

/**
 * A test user.
 */
data class User(
    val userId: String,
    val email: String,
    val password: String,
)
