/*
 * Creates nonces from the injected generator and keeps the latest one readable through nonce.
 */
package no.renrolor.innlogging.library.nonce

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.renrolor.innlogging.core.secret.Nonce
import no.renrolor.innlogging.core.secret.NonceGenerator

internal class NonceProvider(private val nonceGenerator: NonceGenerator) {

    private val mutex = Mutex()

    internal var nonce: Nonce? = null
        private set

    /**
     * The mutex serializes creation, so the stored nonce matches the last completed call. Until
     * the first call, nonce stays null.
     */
    internal suspend fun createNonce(): Nonce = mutex.withLock {
        val n = nonceGenerator.create()
        nonce = n
        return n
    }
}
