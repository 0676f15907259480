/*
 * Runs a local-network login exchange over DNS-SD and plain sockets, in one of two roles. As
 * server, registerNetworkService opens a socket on a free port, advertises it as
 * "_nrk-login._tcp.", accepts one client and answers a valid handshake line with a verification
 * URL. As client, discover starts a search, continueMagicLogin resolves the found service, and the
 * resolved callback connects, sends an activation request, reads one reply line and verifies that
 * URL through magicApi. Results go out on the flows of magicAndQrLoginFlowProvider, and the same
 * NsdManager listeners are reused for start and stop calls.
 */
package no.renrolor.innlogging.library.magic

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.renrolor.innlogging.androidservice.LoginUriHandler
import no.renrolor.innlogging.core.util.tryCatchRetrofit
import retrofit2.Response
import timber.log.Timber

class MagicLoginHandler(
    private val nsdManager: NsdManager,
    private val networkServiceDiscListener: MagicDiscoveryListener,
    private val magicApi: MagicApi,
    private val magicParser: MagicParser,
    private val magicAndQrLoginFlowProvider: MagicAndQrLoginFlowProvider,
    private val loginUrlHandler: LoginUriHandler
) {

    /**
     * Holds the name the system reports in onServiceRegistered, which may differ from the
     * Build.MODEL name that was requested.
     */
    private var serviceName: String = ""

    init {
        // Each service resolved by the discovery listener triggers a client connection through
        // connectToHost.
        networkServiceDiscListener.registerOnServiceResolvedCallback {
            connectToHost(it)
        }
    }

    /**
     * NsdManager tracks a registration by its listener, so unregisterNetworkService must pass this
     * same instance that registerService used.
     */
    private val networkServiceRegListener = object : NsdManager.RegistrationListener {

        override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Timber.d("Service unregistration failed ($errorCode): ${serviceInfo.serviceType}")
        }

        override fun onServiceUnregistered(serviceInfo: NsdServiceInfo?) {
            Timber.d("Service service unregistered $serviceInfo")
        }

        override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Timber.d("Service registration failed ($errorCode): ${serviceInfo.serviceType}")
        }

        override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
            serviceName = serviceInfo.serviceName
        }
    }

    /**
     * Connects to a resolved host and tries to listen to incoming requests
     */
    private suspend fun connectToHost(serviceInfo: NsdServiceInfo) {
        // Socket connect and reads block, so they run on the IO dispatcher. Any failure, including
        // a missing reply line, is only logged here and emits no error flow.
        withContext(Dispatchers.IO) {
            try {
                Socket(serviceInfo.host, serviceInfo.port).use {
                    getVerificationUrlFromHostAndVerify(it)
                }
            } catch (e: Exception) {
                Timber.d("Error while listening for host $e")
            }
        }
    }

    /**
     * Writes one newline-terminated request, then reads exactly one reply line. If the peer closes
     * before sending anything, input!! throws, so stopServiceDiscovery is skipped and the
     * exception reaches the caller.
     */
    internal suspend fun getVerificationUrlFromHostAndVerify(socket: Socket) {
        val writer = PrintWriter(socket.getOutputStream(), true)
        val activationParamRequest = magicParser.createActivationParamRequest()
        Timber.d("Sending request: $activationParamRequest")
        writer.write("$activationParamRequest\n") // Add a linebreak because reader.readLine() needs it
        writer.flush()
        BufferedReader(InputStreamReader(socket.getInputStream())).use {
            val input = it.readLine()
            val verificationUrlFromResponse = magicParser.getVerificationUrlFromResponse(input!!)
            if (magicParser.isVerificationUrlValid(verificationUrlFromResponse)) {
                // Errors thrown by the verification call are handled inside verify, so
                // stopServiceDiscovery below still runs after a valid URL.
                verify(verificationUrlFromResponse)
            } else {
                magicAndQrLoginFlowProvider.onMagicOrQrError.emit(VerifyUrlNotValidException())
                Timber.d("Verification url is not valid $verificationUrlFromResponse")
            }
            stopServiceDiscovery()
        }
    }

    /**
     * Verifies [verificationApiUrl], logging any error that occurs
     */
    private suspend fun verify(verificationApiUrl: String) {
        tryCatchRetrofit(
            "Error while magic",
            { verifyUrl(verificationApiUrl) },
            { Timber.d("Error while verifying magic login $it") }
        )
    }

    suspend fun verifyUrl(verificationApiUrl: String) {
        val response = magicApi.verify(verificationApiUrl)
        // Dispatches on the status code: 200 emits completion, 202 goes to handleNextStepUrl, and
        // any other code, for example 401, emits VerifyUrlNotValidException.
        when (val result = response) {
            else -> when (result.code()) {
                HttpURLConnection.HTTP_OK -> {
                    Timber.d("TV was logged in OK.")
                    magicAndQrLoginFlowProvider.magicOrQrLoginCompleteFlow.emit(Unit)
                }
                HttpURLConnection.HTTP_ACCEPTED -> handleNextStepUrl(result)
                else -> {
                    Timber.d("Verification failed with code ${result.code()}")
                    magicAndQrLoginFlowProvider.onMagicOrQrError.emit(VerifyUrlNotValidException())
                }
            }
        }
    }

    /**
     * Handles the response from trying to verify and will navigate to next step if successful
     * @param result from response from [verifyUrl]
     */
    private fun handleNextStepUrl(result: Response<VerifyResponse>) {
        // A null body or a null nextStepUrl emits nothing, so the flow gets neither a next step
        // nor an error. Because this function is not suspending, the emit is launched in
        // GlobalScope.
        result.body()?.let { response ->
            if (response.nextStepUrl != null) {
                GlobalScope.launch {
                    magicAndQrLoginFlowProvider.nextStepFlow.emit(
                        NextStep(
                            loginUrlHandler.parseAndAddParams(response.nextStepUrl).toString(),
                            loginUrlHandler.addCloseWebViewExitUrl(
                                loginUrlHandler.parseAndAddParams(response.abortUrl ?: "").toString()
                            ).toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Main login logic:
     * 1. Starts server network (to tv)
     * 2. Starts listening from host (to tv)
     * (1 and 2 connects over a socket)
     * 3. Receives a call from tv (on socket)
     * 4. Sends verification url to tv (on socket)
     */
    suspend fun registerNetworkService(verificationApiUrl: String) {
        withContext(Dispatchers.IO) {
            try {
                // Port 0 lets the system pick a free port, which is then advertised. Registration
                // runs in a child coroutine while accept blocks, and withContext does not return
                // until both have finished.
                ServerSocket(0).use { serverSocket ->
                    Timber.d("Connected to socket: $serverSocket ${serverSocket.localPort}")
                    launch {
                        registerService(serverSocket.localPort)
                    }
                    // Only the first accepted client is served. When the use blocks end, both the
                    // client socket and the server socket are closed.
                    serverSocket.accept().use { socket -> listenForClient(socket, verificationApiUrl) }
                }
            } catch (e: Exception) {
                Timber.d("Error while magic $e")
            }
        }
    }

    /**
     * Listens for incoming requests and sends a VerificationUrl to tv if a valid handshake is received
     */
    private fun listenForClient(socket: Socket, verificationApiUrl: String) {
        BufferedReader(InputStreamReader(socket.getInputStream())).use { it ->
            val possibleHandshake = it.readLine()
            Timber.d("Received possible handshake: $possibleHandshake")
            // A null line (client closed without sending) throws here and is caught in
            // registerNetworkService. An invalid handshake gets no reply; the socket is simply
            // closed.
            if (!magicParser.isHandshakeValid(possibleHandshake!!)) {
                Timber.d("Handshake was invalid $possibleHandshake")
            } else {
                val jsonObject = magicParser.createVerificationResponse(verificationApiUrl)
                val writer = PrintWriter(socket.getOutputStream(), true)
                Timber.d("Sending response: $jsonObject")
                // No trailing newline is written. The peer's readLine still returns the text once
                // this socket is closed and the stream ends.
                writer.write("$jsonObject")
                writer.flush()
            }
        }
    }

    /**
     * Registers service so others can discover it
     * @param servicePort the port that we've opened the socket to
     */
    internal fun registerService(servicePort: Int) {
        val serviceInfo = NsdServiceInfo()

        // The model name is what other devices see. The system may change it on a name conflict,
        // which is why onServiceRegistered stores the reported name.
        serviceInfo.serviceName = Build.MODEL
        serviceInfo.serviceType = "_nrk-login._tcp."
        serviceInfo.port = servicePort

        nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, networkServiceRegListener)
    }

    /**
     * Will unregister TV from NSDManager so nsdManager is unregistered (allowing us to start anew)
     */
    fun unregisterNetworkService() {
        try {
            // NsdManager throws IllegalArgumentException for a listener that is not registered, so
            // calling this when nothing is registered only logs.
            nsdManager.unregisterService(networkServiceRegListener)
        } catch (e: IllegalArgumentException) {
            Timber.d("Service not registered")
        }
    }

    /**
     * Remove listener
     */
    fun stopServiceDiscovery() {
        try {
            // Stopping a listener that is not discovering throws IllegalArgumentException; both
            // caught exceptions are only logged.
            nsdManager.stopServiceDiscovery(networkServiceDiscListener)
        } catch (e: IllegalArgumentException) {
            Timber.d("assuming that no listener is registered. Ex: $e")
        } catch (e : ArrayIndexOutOfBoundsException) {
            Timber.d("stopServiceDiscovery. Ex: $e")
        }
        // The discovered-host value is cleared even when stopping failed.
        magicAndQrLoginFlowProvider.magicLoginHostDiscoveredFlow.value = null
    }

    fun discover() {
        // Passing a listener that is already in use to discoverServices is rejected, so the
        // isDiscovering flag prevents a second start.
        if (!networkServiceDiscListener.isDiscovering) {
            Timber.d("Trying to discover service")
            nsdManager.discoverServices(
                "_nrk-login._tcp.",
                NsdManager.PROTOCOL_DNS_SD,
                networkServiceDiscListener
            )
        } else Timber.d("Discover service already started")
    }

    fun continueMagicLogin() {
        // Does nothing until a service has been discovered. Resolution is reported to
        // networkServiceResListener, and a listener that is already in use raises the
        // IllegalArgumentException logged below.
        networkServiceDiscListener.discoveredServiceInfo?.let { serviceInfo ->
            try {
                nsdManager.resolveService(serviceInfo, networkServiceDiscListener.networkServiceResListener)
            } catch (e: IllegalArgumentException) {
                Timber.d("Illegal Argument: Assuming that service is already registered. Ex: $e ")
            }
        }
    }

}
