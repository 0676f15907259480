/*
 * Sets the login cache size to 1024 × 1024 × 10 = 10,485,760, kept as a Long.
 */
package no.renrolor.mobil.app.constants

object ApiConstants {
    const val LOGIN_CACHE_SIZE = 1024L * 1024L * 10
}
