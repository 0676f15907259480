package no.renrolor.innlogging.library.consent

/**
 * The outcome of deleting the user (ConsentHandler.deleteUser): 204 deleted, 400 wrong password,
 * 404 not found.
 */
enum class DeleteUserState {
    DELETED,
    WRONG_PASSWORD,
    NOT_FOUND,
}
