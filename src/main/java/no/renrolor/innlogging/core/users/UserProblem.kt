package no.renrolor.innlogging.core.users

/**
 * A problem with the user reported with the tokens (field user_problem).
 */
data class UserProblem(
    val code: String?,
    val message: String?,
)
