/*
 * Holds fixed external addresses: store page, mail, contact, privacy statement and news tip.
 */
package no.renrolor.mobil.app.constants

object UrlConstants {
    /**
     * Its id parameter equals CommonsConstants.NRK_NO_IDENTIFIER.
     */
    const val NRK_NO_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=no.renrolor.mobil.app"
    const val MAILTO_INFO_URL = "mailto: info@broadcaster.example"
    const val CONTACT_NRK_URL = "https://info.broadcaster.example/kontakt/"
    const val NRK_NO_PRIVACY_STATEMENT_URL = "https://info.broadcaster.example/personvernerklaering/"
    const val NEWS_TIP_URL = "https://www.broadcaster.example/03030"
}
