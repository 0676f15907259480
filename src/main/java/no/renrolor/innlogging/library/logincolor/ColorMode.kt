/*
 * Lists the two color modes, dark and light.
 */
package no.renrolor.innlogging.library.logincolor

import com.squareup.moshi.Json

enum class ColorMode {
    /**
     * Moshi maps these constants to and from the lowercase JSON names.
     */
    @Json(name = "dark")
    DARK,

    @Json(name = "light")
    LIGHT,
}
