/*
 * Holds the app identifier, equal to this code's package prefix, and a LAUNCHED_BY key.
 */
package no.renrolor.mobil.app.constants

object CommonsConstants {
    const val NRK_NO_IDENTIFIER = "no.renrolor.mobil.app"
    const val LAUNCHED_BY = "LAUNCHED_BY"
}
