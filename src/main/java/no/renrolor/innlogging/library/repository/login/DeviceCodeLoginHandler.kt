/*
 * Runs a device-code login: it requests an activation code, publishes it for display, and polls
 * until the user finishes activation on another device. getDeviceCode is the entry point and must
 * run first, because it creates the code verifier that the final token request reads back from
 * codeVerifierProvider. While polling runs, a child job registers a network service through
 * magicLoginHandler; it is cancelled when polling ends. Every outcome reaches callers only as
 * DeviceCodeState values on deviceCodeState: the code, EEA progress, completion with a user count,
 * or an error.
 */
package no.renrolor.innlogging.library.repository.login

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.core.users.DeviceActivationResponse
import no.renrolor.innlogging.core.users.PollActivationCodeResponse
import no.renrolor.innlogging.core.users.PollStatus
import no.renrolor.innlogging.core.util.tryCatchRetrofit
import no.renrolor.innlogging.core.util.tryCatchRetrofitUnit
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.magic.MagicLoginHandler
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.verify.CodeVerifierProvider

import timber.log.Timber

@Suppress("MagicNumber") // : Multiplications will never be magic
class DeviceCodeLoginHandler(
    private val configuration: NrkConfig,
    private val accountHandler: AccountHandler,
    private val codeVerifierProvider: CodeVerifierProvider,
    internal val deviceCodeApi: DeviceCodeLoginServiceApi,
    private val accountManagerStorage: AccountManagerStorage,
    private val currentIdentityStorage: CurrentIdentityStorage,
    private val loginRepository: LoginRepository,
    internal val magicLoginHandler: MagicLoginHandler,
) {

    /**
     * Multiplication factor used when converting from seconds to milliseconds.
     */
    internal val millisecondInOneSecond = 1000L

    /**
     * Has no replay or buffer, so a state emitted while nothing collects is dropped. Callers
     * should start collecting before calling getDeviceCode.
     */
    private val _deviceCodeState = MutableSharedFlow<DeviceCodeState>()
    val deviceCodeState: SharedFlow<DeviceCodeState> = _deviceCodeState

    /**
     * A failed activation-code request becomes an Error state and polling never starts. On
     * success, this call suspends until polling ends. The token request is launched separately, so
     * it may still be running after this returns.
     */
    suspend fun getDeviceCode(withEea: Boolean, nrkLogOnContext: AcrValue.NrkLogOnContext, avatarId: String? = null) {
        tryCatchRetrofit(
            "Error fetching Activation Code",
            block = {
                val codeVerifier = codeVerifierProvider.createCodeVerifier()
                val clientId = configuration.clientIdAndSecret.clientId
                val response = deviceCodeApi.getDeviceActivationCode(
                    clientId = clientId, // 	Unique identifier for your client in iAM (e.g., rs-iam-swagger).
                    codeChallenge = codeVerifier.challenge, // Code verifier encoded with code challenge method.
                    sessionIdentifier = currentIdentityStorage.getDeviceIdentifier(),
                    identity = "Android TV", // tv.getSystemFeatures() == PackageManager.FEATURE_TELEVISION
                    refreshToken = accountManagerStorage.getRefreshToken(),
                    acrValues = getAcrValues(withEea, nrkLogOnContext),
                    profile = avatarId,
                )

                deviceActivationReceived(response)
            },
            onError = { e -> _deviceCodeState.emit(DeviceCodeState.Error("Failed to fetch activation code", e)) },
        )
    }

    /**
     * Both branches add the logon context to a copy of the configured ACR values, so the shared
     * configuration is never changed. withEea only picks which string form of that copy is sent.
     */
    private fun getAcrValues(withEea: Boolean, nrkLogOnContext: AcrValue.NrkLogOnContext): String {
        return if (withEea) {
            configuration.acrValues.copyAndAdd(nrkLogOnContext).getAcrValuesWithEea()
        } else {
            configuration.acrValues.copyAndAdd(nrkLogOnContext).valuesString
        }
    }

    /**
     * After we've received the needed information from NRK Login, we launch three tasks:
     *   1. Messages to the user containing the activation code.
     *   2. Record (POST, really) the state of the network service.
     *   3. Polling to the activation code URL (a long-polling endpoint).
     *
     * @param response The data we need from the initial request for activation codes.
     */
    private suspend fun deviceActivationReceived(response: DeviceActivationResponse) {
        // The code is emitted before polling starts, so the user can see it while the first poll
        // is in flight.
        _deviceCodeState.emit(DeviceCodeState.DeviceCodeReceived(response.verificationUrl, response.verificationUrlComplete, response.userCode))
        // coroutineScope waits for all of its children. Without the cancel in finally, this call
        // would not return until the registration job ended by itself.
        coroutineScope {
            val magicLoginJob = launch {
                magicLoginHandler.registerNetworkService(response.verificationApiUrl)
            }

            try {
                pollActivationCode(response)
            } catch (e: TimeoutCancellationException) {
                _deviceCodeState.emit(DeviceCodeState.Error("Timed out polling for activation code", e))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _deviceCodeState.emit(DeviceCodeState.Error("Error during activation polling.", e))
            } finally {
                magicLoginJob.cancel()
            }
        }
    }

    /**
     * The timeout counts from the first poll. For example, expiresIn = 600 gives 600 × 1000 =
     * 600000 ms before withTimeout throws.
     */
    internal suspend fun pollActivationCode(deviceActivationResponse: DeviceActivationResponse) = withContext(Dispatchers.Unconfined) {
        withTimeout(deviceActivationResponse.expiresIn * millisecondInOneSecond) {
            var loggedIn = false
            while (!loggedIn) {
                Timber.d("Waiting for activation")
                val response = deviceCodeApi.pollActivationCode(deviceActivationResponse.pollUrl, deviceActivationResponse.postData)
                // A ready activation or a cancelled EEA step both count as finished. The loop then
                // exits only after the delay below has run once more.
                if (response.hasActivationWithReadyStatus() || response.hasEEACancelledStatus()) {
                    finishPolling(response, deviceActivationResponse)
                    loggedIn = true
                }
                if (response.hasEEAActivationInProgressStatus()) {
                    _deviceCodeState.emit(DeviceCodeState.EEAInProgress)
                }
                // The interval is in seconds, so interval = 5 waits 5000 ms between polls.
                delay(deviceActivationResponse.interval * millisecondInOneSecond) // Seconds to ms
            }
        }
    }

    /**
     * Returns without waiting for the token. The token request runs in GlobalScope, so it is not a
     * child of the polling scope and survives the timeout or the cancellation that follows.
     * Unregistering happens at once.
     */
    internal fun finishPolling(pollActivationCodeResponse: PollActivationCodeResponse, deviceActivationResponse: DeviceActivationResponse) {
        GlobalScope.launch(Dispatchers.IO) {
            getTokenFromDeviceCode(pollActivationCodeResponse, deviceActivationResponse)
        }
        magicLoginHandler.unregisterNetworkService()
    }

    /**
     * The subject id is taken from the first READY activation, or else from the first ABORTED one.
     * first() throws if neither status is present. The verifier must still hold the value created
     * in getDeviceCode, or an IllegalStateException is thrown.
     */
    private suspend fun getTokenFromDeviceCode(pollActivationCodeResponse: PollActivationCodeResponse, deviceActivationResponse: DeviceActivationResponse) {
        tryCatchRetrofit(
            "Failed to get token from Activation code",
            block = {
                val verifier = codeVerifierProvider.codeVerifier?.verifier
                    ?: throw IllegalStateException("Verifier is null when trying to get token from device code")
                val tokens = deviceCodeApi.getTokenFromDeviceActivationCode(
                    userCode = deviceActivationResponse.userCode,
                    loginScope = configuration.loginScope.scope,
                    subjectId = pollActivationCodeResponse.activations
                        .firstOrNull { it.status == PollStatus.READY }
                        ?.subjectId ?: pollActivationCodeResponse.activations.first { it.status == PollStatus.ABORTED }.subjectId,
                    correlationId = deviceActivationResponse.correlationId,
                    verifier = verifier,
                    refreshToken = accountManagerStorage.getRefreshToken(),
                )
                if (accountHandler.amAccount == null) {
                    // The account is created and its state updated only when no account-manager
                    // account exists yet, before the repository receives the tokens.
                    addAccountManagerAccount(tokens)
                }
                loginRepository.handleNewTokenReceived(tokens)
                val amountOfUsers = tokens.identities?.size ?: 1
                if (pollActivationCodeResponse.hasEEACancelledStatus()) {
                    // The user count is the number of identities in the tokens, or 1 when
                    // identities is null. The cancelled-EEA case still logs in, but reports it
                    // with a different state.
                    _deviceCodeState.emit(DeviceCodeState.LoggedInButEEAWasCancelled(amountOfUsers))
                } else {
                    _deviceCodeState.emit(DeviceCodeState.LoginCompleted(amountOfUsers))
                }
            },
            onError = { e ->
                _deviceCodeState.emit(DeviceCodeState.Error("Error fetching token at the final activation step.", e))
                Timber.e(e, "Failed to get token from Activation code")
            },
        )
    }

    /**
     * The account is created before its state is updated, so the update sees the new account.
     */
    private suspend fun addAccountManagerAccount(tokens: Tokens) {
        accountHandler.createAccountAndSaveToken(tokens.refreshToken)

        accountHandler.updateAccountState()
    }

    suspend fun revokeTokenOnLogout(token: String) {
        // Failures are handled by tryCatchRetrofitUnit and emit nothing on deviceCodeState, so
        // logout does not signal a failed revoke.
        tryCatchRetrofitUnit("Unable to revoke token") {
            deviceCodeApi.revokeToken(
                authorization = "Basic ${configuration.clientIdAndSecret.secret}",
                token = token,
            )
        }
    }

    companion object {
        /**
         * Written in DNS service-discovery form: a service name followed by the TCP protocol
         * label.
         */
        const val NRK_LOGIN_SERVICE_TYPE = "_nrk-login._tcp."
    }
}
