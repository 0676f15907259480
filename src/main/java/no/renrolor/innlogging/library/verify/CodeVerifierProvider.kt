/*
 * Creates a new CodeVerifier under a mutex and keeps the latest one in codeVerifier for later
 * reads.
 */
package no.renrolor.innlogging.library.verify

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CodeVerifierProvider {
    private val mutex = Mutex()
    internal var codeVerifier: CodeVerifier? = null
        private set

    internal suspend fun createCodeVerifier(): CodeVerifier {
        // The lock serializes concurrent calls, so creating and storing happen together for each
        // call.
        mutex.withLock {
            return CodeVerifier().also { codeVerifier = it }
        }
    }
}
