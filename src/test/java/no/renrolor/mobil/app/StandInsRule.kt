package no.renrolor.mobil.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import no.renrolor.stubs.backend.StandInBackend
import no.renrolor.stubs.login.LoginStandInServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.SnowplowCollector
import standin.TnsCollector
import java.net.InetAddress
import java.net.ProxySelector
import javax.net.ssl.HttpsURLConnection

/**
 * Starts the stand-in servers of stubs/ on 127.0.0.1, each at the port of the string resource that
 * points the app at it (backend_url, loginUrl, snowplow_tracker_base_url), and the TNS counter's stand-in
 * (on a free port, the counter domains routed to it through the JVM's proxy setting), and stops them after the test.
 */
class StandInsRule : ExternalResource() {
    val backend = MockWebServer()
    val login = MockWebServer()
    val collectorServer = MockWebServer()
    val collector = SnowplowCollector()
    lateinit var loginServer: LoginStandInServer
    val tnsServer = MockWebServer()
    val tns = TnsCollector()
    private val proxies = ProxySelector.getDefault()
    private val sockets = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val hosts = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun port(res: Int) = Uri.parse(context.getString(res)).port
        val localhost = InetAddress.getByName("127.0.0.1")
        backend.dispatcher = StandInBackend()
        backend.start(localhost, port(R.string.backend_url))
        loginServer = LoginStandInServer(context.getString(R.string.loginClientId), context.getString(R.string.loginSecret))
        login.dispatcher = loginServer
        login.start(localhost, port(R.string.loginUrl))
        collectorServer.dispatcher = collector
        collectorServer.start(localhost, port(R.string.snowplow_tracker_base_url))
        tnsServer.useHttps(tls.serverSocketFactory, true)
        tnsServer.dispatcher = tns
        tnsServer.start(localhost, 0)
        tls.trustInClients()
        TnsCollector.routeToStandIn(tnsServer.port)
        // Robolectric's active network lacks the internet capability: without it the app's clients
        // (ApiModule's cache interceptor, NetworkUtil) answer from the cache only.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // A device creates the manifest's providers at process start; Robolectric only on a first query.
        // The androidx.startup provider attaches ProcessLifecycleOwner (ApplicationLifecycleObserver's source).
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    override fun after() {
        backend.shutdown()
        login.shutdown()
        collectorServer.shutdown()
        tnsServer.shutdown()
        ProxySelector.setDefault(proxies)
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets)
        HttpsURLConnection.setDefaultHostnameVerifier(hosts)
    }

    private companion object {
        val tls by lazy { TnsCollector.Tls.create() }
    }
}
