/*
 * Lists the key strings for values kept in the app's shared preferences, plus the file name
 * itself. The keys cover intro and onboarding flags, cookies, dark mode, install prompts, tracker
 * ids and review-prompt counters.
 */
package no.renrolor.mobil.app.constants

object SharedPrefConstants {
    /**
     * Stored values are found by these strings, not by the Kotlin names, so changing a value
     * leaves previously saved data unread.
     */
    const val CATEGORY_SYNC_KEY = "preference_sync_category_date"
    const val SHOULD_SHOW_INTRO_KEY = "preference_should_show_new_intro"
    const val MIGRATE_TO_FIRESTORE_KEY = "preference_migrate_to_firestore_flag"
    const val SHOW_ONBOARDING_EXPLORE_KEY = "preference_show_onboarding_explore_v2"
    const val K5A_COOKIE_KEY = "K5A_COOKIE"
    const val BANNER_COOKIE_KEY = "BANNER_COOKIE"
    const val MBL_COOKIE_KEY = "MBL_COOKIE"
    const val SUPER_USER_KEY = "SUPER_USER_KEY"
    const val DARKMODE_KEY = "NRKNO_APP_DARKMODE"

    const val HAS_ASKED_TO_INSTALL_RADIO_KEY = "HAS_ASKED_TO_INSTALL_RADIO"
    const val HAS_ASKED_TO_INSTALL_TV_KEY = "HAS_ASKED_TO_INSTALL_TV"
    /**
     * NrkNoApplication.onCreate clears this on every process start through SharedPrefService.
     */
    const val USER_HAS_ACCEPTED_INVALID_SSL_CERT = "USER_HAS_ACCEPTED_INVALID_SSL_CERT"

    const val SHOW_SPORT_SUBSCRIPTION_CAMPAIGN_KEY = "preference_show_sport_subscription_campaign"

    // Tracker keys
    const val TRACKER_SHARED_USER_ID = "tracker_shared_user_id"
    const val TRACKER_LOGGED_INN_USER_ID = "tracker_logged_inn_user_id"
    const val TRACKER_USER_AGENT_STRING = "tracker_user_agent_string"

    // Review prompt keys
    const val APP_USAGE_COUNT = "preference_app_usage_count"
    const val APP_USAGE_COUNT_LAST_REVIEW = "preference_usage_count_last_review"
    const val LAST_REVIEW_TIME = "preference_last_review_time"

    /**
     * The preferences file name, which NrkNoApplication opens with MODE_PRIVATE.
     */
    const val SHARED_PREFERENCES_NAME = "app_preference"

    // Login intro keys
    const val ON_LOGIN_INTRO_CLICK = "login_intro_click"
}
