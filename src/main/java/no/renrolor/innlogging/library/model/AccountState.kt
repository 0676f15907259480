package no.renrolor.innlogging.library.model

/**
 * Represents the state for a previous login.
 */
enum class AccountState {
    /**
     * There exists a valid account.
     */
    HasAccount,

    /**
     * Account have been deleted or device token have been revoked.
     */
    LoggedOut,

    /**
     * Account has never been logged in.
     */
    Empty;
}
