package no.renrolor.innlogging.library.magic

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Receives network service discovery events. It publishes the name of a found "_nrk-login._tcp."
 * host and resolves the last found service on request.
 */
class MagicDiscoveryListener(
    private val nsdManager: NsdManager,
    private val magicAndQrLoginFlowProvider: MagicAndQrLoginFlowProvider,
) : NsdManager.DiscoveryListener {

    /**
     * Holds the last service reported to onServiceFound, and continueMagicLogin resolves this one.
     * It stays set after onServiceLost.
     */
    internal var discoveredServiceInfo: NsdServiceInfo? = null

    /**
     * Becomes true in onDiscoveryStarted and false in onDiscoveryStopped.
     */
    var isDiscovering: Boolean = false
        private set

    /**
     * Only one callback is kept, so registering again replaces it. While it is null, resolved
     * services are only logged.
     */
    var onServiceResolvedCallback: (suspend (NsdServiceInfo) -> Unit)? = null
    fun registerOnServiceResolvedCallback(callback: suspend (NsdServiceInfo) -> Unit) {
        onServiceResolvedCallback = callback
    }

    internal val networkServiceResListener: NsdManager.ResolveListener = object : NsdManager.ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
            // Called when the resolve fails. Use the error code to debug.
            Timber.e("Resolve failed: $errorCode")
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            Timber.d("Resolved service. ${serviceInfo.serviceName}")
            // The callback suspends, so it runs in a coroutine on the IO dispatcher instead of on
            // the NSD callback thread.
            GlobalScope.launch(Dispatchers.IO) {
                onServiceResolvedCallback?.invoke(serviceInfo)
            }
        }
    }

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        Timber.d("New service found! ${serviceInfo.serviceName}: ${serviceInfo.serviceType}")
        if (serviceInfo.serviceType == "_nrk-login._tcp.") {
            magicAndQrLoginFlowProvider.magicLoginHostDiscoveredFlow.value = serviceInfo.serviceName
        }
        discoveredServiceInfo = serviceInfo
    }

    /**
     * This does nothing until a service has been found.
     */
    fun continueMagicLogin(){
        try {
            discoveredServiceInfo?.let{
                nsdManager.resolveService(it, networkServiceResListener)
            }
        } catch (e: IllegalArgumentException) {
            // Assuming that service is already registered
            Timber.d("Illegal Argument: Assuming that service is already registered. Ex: $e ")
        }
    }

    override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
        // Called when stopping of service discovery fails. Use the error code to debug.
        Timber.d("Stop discovery failed: $serviceType: $errorCode")
        nsdManager.stopServiceDiscovery(this)
    }

    override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
        // Called when starting of service discovery fails. Use the error code to debug.
        Timber.d("Start discovery failed: $serviceType: $errorCode")
        nsdManager.stopServiceDiscovery(this)
    }

    override fun onDiscoveryStarted(serviceType: String?) {
        // Called when service discovery has been initiated.
        Timber.d("Discovery started: $serviceType")
        isDiscovering = true
    }

    override fun onDiscoveryStopped(serviceType: String?) {
        // Called when discovery has been stopped.
        isDiscovering = false
        Timber.d("Discovery stopped: $serviceType")
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo?) {
        // Called when the service is no longer available.
        Timber.d("Service lost: ${serviceInfo?.serviceName}")
        // Clears the published host whichever service was lost.
        magicAndQrLoginFlowProvider.magicLoginHostDiscoveredFlow.value = null
    }
}
