package no.renrolor.innlogging.library.verify

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * A PKCE code verifier (RFC 7636): a random verifier, and its S256 challenge sent with the
 * authorize request.
 */
class CodeVerifier {
    val verifier: String = ByteArray(32).also { SecureRandom().nextBytes(it) }.let { encode(it) }

    val challenge: String = encode(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
