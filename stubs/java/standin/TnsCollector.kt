// Stand-in for the TNS/Kantar audience counter (tns-cs.net and its sister domains can't be reached
// here). de.ixravan's SpringMobile/SpringStreams send each event as
// GET https://<site>.<domain>/j0=<serialized event>?lt=...; a JVM proxy setting (this class's
// routeToStandIn, or https.proxyHost=127.0.0.1 / https.proxyPort=<port>) takes those requests
// to a MockWebServer on 127.0.0.1 that tunnels CONNECT and speaks TLS with a certificate made here.
// A test serves it with MockWebServer().apply { useHttps(TnsCollector.Tls.create().serverSocketFactory,
// true); dispatcher = collector; start(InetAddress.getByName("127.0.0.1"), port) }.
package standin

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

class TnsCollector : Dispatcher() {
    /** One received counter request: the host it was meant for and its path (/j0=...?lt=...). */
    data class Hit(val host: String?, val path: String) {
        /** The serialized event of the path (",k=v+k=v;" lists and maps, values %-encoded). */
        val event: String
            get() = path.substringAfter("/j0=").substringBefore("?lt=")
    }

    private val received = mutableListOf<Hit>()

    val hits: List<Hit>
        get() = synchronized(received) { received.toList() }

    /** Every answer asks to switch to TLS after a CONNECT, as the tunnel needs. */
    override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") {
            return MockResponse().setResponseCode(200).setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        val path = request.path ?: return MockResponse().setResponseCode(400)
        if (request.method != "GET" || !path.startsWith("/j0=")) {
            return MockResponse().setResponseCode(404)
        }
        synchronized(received) { received.add(Hit(request.getHeader("Host"), path)) }
        return MockResponse().setResponseCode(200)
            .addHeader("Set-Cookie", "i00=${Integer.toHexString(path.hashCode())}; Max-Age=31536000; Path=/")
    }

    /** A self-signed certificate for the counter domains, made with the JDK's keytool. */
    class Tls private constructor(private val keyStore: KeyStore, private val password: CharArray) {
        val serverSocketFactory: SSLSocketFactory
            get() {
                val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                keys.init(keyStore, password)
                return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }.socketFactory
            }

        /**
         * The JVM's HTTPS connections trust this certificate from now on, and accept it for any
         * host of the counter domains (site ids such as placeholders with '_' are no DNS names).
         */
        fun trustInClients() {
            val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trust.init(keyStore)
            HttpsURLConnection.setDefaultSSLSocketFactory(
                SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
            )
            val previous = HttpsURLConnection.getDefaultHostnameVerifier()
            HttpsURLConnection.setDefaultHostnameVerifier { host, session ->
                COUNTER_DOMAINS.any { host.endsWith(".$it") } || previous.verify(host, session)
            }
        }

        companion object {
            fun create(): Tls {
                val password = "standin".toCharArray()
                val file = File.createTempFile("tns-standin", ".p12").apply { delete(); deleteOnExit() }
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val process = ProcessBuilder(
                    keytool, "-genkeypair", "-alias", "tns", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=*.tns-cs.net", "-ext", "SAN=dns:*.tns-cs.net,dns:*.tns-gallup.dk,dns:*.2cnt.net",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", file.path,
                    "-storepass", String(password), "-keypass", String(password)
                ).redirectErrorStream(true).start()
                val output = process.inputStream.bufferedReader().readText()
                if (process.waitFor() != 0) throw IOException("keytool failed: $output")
                val keyStore = KeyStore.getInstance("PKCS12")
                file.inputStream().use { keyStore.load(it, password) }
                return Tls(keyStore, password)
            }
        }
    }

    companion object {
        private val COUNTER_DOMAINS = listOf("tns-cs.net", "tns-gallup.dk", "2cnt.net")

        /** Routes HTTPS requests for the counter domains through the stand-in on 127.0.0.1:port. */
        fun routeToStandIn(port: Int) {
            val previous = ProxySelector.getDefault()
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> {
                    val host = uri.host ?: uri.authority?.substringBefore(':')
                    return if (host != null && COUNTER_DOMAINS.any { host == it || host.endsWith(".$it") }) {
                        listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port)))
                    } else {
                        previous?.select(uri) ?: listOf(Proxy.NO_PROXY)
                    }
                }

                override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {
                    previous?.connectFailed(uri, address, e)
                }
            })
        }
    }
}
