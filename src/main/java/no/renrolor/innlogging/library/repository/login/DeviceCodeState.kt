package no.renrolor.innlogging.library.repository.login

/**
 * Sealed, so a when over these states must handle every case, including Error.
 */
sealed interface DeviceCodeState {

    // The Login process is being initialized, but no Device code is available yet.
    object Initializing : DeviceCodeState

    // The device code is ready, UI should show the code
    data class DeviceCodeReceived(
        // URL to where we want the user to navigate.
        val verificationUrl: String,
        // URL to where we want the user to navigate.
        val verificationUrlComplete: String,
        // The code the user need to enter to perform the Login via a second screen/device
        val activationCode: String,
    ) : DeviceCodeState

    // The login has been completed, but the EEA was cancelled
    data class LoggedInButEEAWasCancelled(val loggedInIdentitiesCount: Int) : DeviceCodeState

    // The login has been completed. Any EEA has completed too
    data class LoginCompleted(val loggedInIdentitiesCount: Int) : DeviceCodeState

    /**
     * The EEA step is still running and has not yet reached LoginCompleted.
     */
    object EEAInProgress : DeviceCodeState

    // Something went wrong, either while we were initializing set up for polling, or during the actual polling
    data class Error(val reason: String, val exception: Exception) : DeviceCodeState
}
