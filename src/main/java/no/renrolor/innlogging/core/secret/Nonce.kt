package no.renrolor.innlogging.core.secret

import java.security.SecureRandom
import android.util.Base64

/**
 * A nonce sent with the authorize request; current is its value.
 */
data class Nonce(val current: String)

interface NonceGenerator {
    fun create(): Nonce
}

class NonceGeneratorImpl : NonceGenerator {
    private val random = SecureRandom()

    override fun create(): Nonce {
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Nonce(Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
    }
}
