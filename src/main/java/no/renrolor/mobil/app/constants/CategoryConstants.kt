/*
 * Defines default category colours, the two category type strings and the display titles of
 * category sub types.
 */
package no.renrolor.mobil.app.constants

object CategoryConstants {

    // Types
    const val DEFAULT_BACKGROUND_COLOR = 0xFF1467CE
    /**
     * Like the background colour above, this hex literal exceeds Int.MAX_VALUE, so both colours
     * are Long constants.
     */
    const val DEFAULT_FOREGROUND_COLOR = 0xFFD9E9FF
    const val TYPE_DISTRICT = "district"
    const val TYPE_CATEGORY = "category"

    // Sub types
    const val SUB_TYPE_OTHER = "Annet innhold fra NRK"
    const val SUB_TYPE_THEME_PAGES = "Temasider"
    const val SUB_TYPE_NEWS = "Nyheter"
    const val SUB_TYPE_CULTURE = "Kultur"
    const val SUB_TYPE_SPORT = "Sport"
    const val SUB_TYPE_GAMES = "Spill"

}
