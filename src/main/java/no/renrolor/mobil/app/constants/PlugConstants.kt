/*
 * Defines plug style numbers and the emphasis and size strings, all in upper case.
 */
package no.renrolor.mobil.app.constants

object PlugConstants {
    const val PLUG_STYLE_1 = 1
    const val PLUG_STYLE_2 = 2

    const val EMPHASIS_BREAKING = "BREAKING"
    const val EMPHASIS_HIGH = "HIGH"

    const val PLUG_SIZE_LARGE = "LARGE"
    const val PLUG_SIZE_SMALL = "SMALL"
}
