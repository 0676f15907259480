package no.renrolor.mobil.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import no.renrolor.stubs.backend.StandInBackend
import no.renrolor.stubs.login.LoginStandInServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.SnowplowCollector
import java.net.InetAddress

/**
 * Starts the stand-in servers of stubs/ on 127.0.0.1, each at the port of the string resource that
 * points the app at it (backend_url, loginUrl, snowplow_tracker_base_url), gives the active network internet
 * access, and stops them after the test.
 */
class StandInsRule : ExternalResource() {
    val backend = MockWebServer()
    val login = MockWebServer()
    val collectorServer = MockWebServer()
    val collector = SnowplowCollector()
    lateinit var loginServer: LoginStandInServer

    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun port(res: Int) = Uri.parse(context.getString(res)).port
        val localhost = InetAddress.getByName("127.0.0.1")
        backend.setDispatcher(StandInBackend())
        backend.start(localhost, port(R.string.backend_url))
        loginServer = LoginStandInServer(context.getString(R.string.loginClientId), context.getString(R.string.loginSecret))
        login.setDispatcher(loginServer)
        login.start(localhost, port(R.string.loginUrl))
        collectorServer.setDispatcher(collector)
        collectorServer.start(localhost, port(R.string.snowplow_tracker_base_url))
        // The stand-ins are the network: the device's active network offers internet (NetworkUtil), else
        // the app's OkHttp client answers from its cache only.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    override fun after() {
        backend.shutdown()
        login.shutdown()
        collectorServer.shutdown()
    }
}
