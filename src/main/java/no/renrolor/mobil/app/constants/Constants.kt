/*
 * Holds shared timing values, a sport category id and title, a referer header pair and a usage
 * limit.
 */
package no.renrolor.mobil.app.constants

object Constants {
    // Time
    const val FIVE_MINUTES_IN_MILLIS = 1000L * 60 * 5
    /**
     * The constant above works out to 1000 × 60 × 5 = 300,000 ms.
     */
    const val NEWSCENTER_UPDATE_INTERVAL = 30

    const val CATEGORY_SPORT_CHANNEL = "category_1_8403481"
    const val CATEGORY_SPORT_TITLE = "Sport"
    const val REFERER_HEADER_KEY = "Referer"
    const val REFERER_HEADER_VALUE = "http://no.renrolor.mobil.app"
    const val USAGE_COUNT_LIMIT = 200

    const val HALF_A_SECOND_IN_MILLIS = 500L
}
