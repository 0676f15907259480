/*
 * Collects the strings used as analytics screen names, event categories, actions and labels, plus
 * site ids and login-context values. Values are lowercase and hyphen-separated, and changing one
 * changes the exact string that gets logged.
 */
package no.renrolor.mobil.app.constants

object LogConstants {

    // Screens
    const val SCREEN_EXPLORE = "explore"
    /**
     * SCREEN_CATEGORY has the same value as CategoryConstants.TYPE_CATEGORY, and "explore" and
     * "search" each serve as both a screen name and a category below.
     */
    const val SCREEN_CATEGORY = "category"
    const val SCREEN_SEARCH_PAGE = "search"
    const val SCREEN_READ_LATER = "read-later"
    const val SCREEN_DISTRICTS = "all-districts"
    const val SCREEN_SETTINGS = "settings"
    const val SCREEN_INTRO_LOGIN = "intro-login"
    const val SCREEN_INTRO_BREAKING = "intro-breaking"
    const val SCREEN_INTRO_MORNING = "intro-morning"
    const val SCREEN_ABOUT_APP = "about-app"
    const val SCREEN_MY_SUBSCRIPTIONS = "my-subscriptions"
    const val SCREEN_NOTIFICATION_CENTER = "notification-center"
    const val SCREEN_STATISTICS = "statistics"
    const val SCREEN_SPORT_CAMPAIGN = "sport-subscription-popup"

    // Categories
    const val CATEGORY_LOGIN = "login"
    const val CATEGORY_DARKMODE = "darkmode"
    const val CATEGORY_SEARCH = "search"
    const val CATEGORY_EXPLORE = "explore"
    const val CATEGORY_INTRO = "intro"
    const val CATEGORY_PUSH_NOTIFICATIONS = "push-notifications"

    // Login Actions
    const val ACTION_INITIATE_LOGIN = "initiate-login"
    const val ACTION_LOGOUT = "logged-out"
    const val ACTION_SHOW_MORE_BUTTON_CLICKED = "more-clicked"
    const val ACTION_CHOOSE_DISTRICT_CLICKED = "choose-district-clicked"

    // Darkmode Actions
    const val ACTION_DARKMODE_ON = "turn-on-darkmode"
    const val ACTION_DARKMODE_OFF = "turn-off-darkmode"
    /**
     * This is the third dark-mode choice, which follows the system setting rather than a fixed on
     * or off.
     */
    const val ACTION_DARKMODE_FOLLOW_SYSTEM = "follow-system"

    // Intro Actions
    const val ACTION_DISMISS_INTRO = "dismiss-intro"

    /**
     * Subscription actions come in subscribe/unsubscribe pairs for topics, push categories,
     * morning news and breaking news, while the sport campaign has two subscribe variants and a
     * dismiss.
     */
    const val ACTION_SUBSCRIBE_TO_TOPIC = "subscribe-to-topic"
    const val ACTION_UNSUBSCRIBE_TO_TOPIC = "unsubscribe-to-topic"
    const val ACTION_SUBSCRIBE_TO_PUSH_CATEGORY = "subscribe-to-push-category"
    const val ACTION_UNSUBSCRIBE_FROM_PUSH_CATEGORY = "unsubscribe-from-push-category"
    const val ACTION_SUBSCRIBE_SPORT_CAMPAIGN = "clicked-sport-subscription-campaign"
    const val ACTION_SUBSCRIBE_SPORT_CAMPAIGN_PLUG = "clicked-sport-subscription-campaign-native-plug"
    const val ACTION_DISMISS_SPORT_CAMPAIGN = "dismissed-sport-subscription-campaign"
    const val ACTION_SUBSCRIBE_TO_MORNING_NEWS = "subscribe-to-morning-news"
    const val ACTION_UNSUBSCRIBE_TO_MORNING_NEWS = "unsubscribe-to-morning-news"
    const val ACTION_SUBSCRIBE_TO_BREAKING_NEWS = "subscribe-to-breaking-news"
    const val ACTION_UNSUBSCRIBE_TO_BREAKING_NEWS = "unsubscribe-to-breaking-news"
    const val LABEL_LOGGED_IN = "logged-in"

    // Push Labels
    const val LABEL_PUSH_OPENED = "opened"
    const val LABEL_PUSH_RECEIVED = "received"

    // Labels
    const val LABEL_TV = "-tv"
    /**
     * Each label in this group begins with a hyphen, unlike every other value in this object.
     */
    const val LABEL_RADIO = "-radio"
    const val LABEL_NRKNO = "-nrkno"

    // Referrer
    const val TNS_GALLUP_STREAM_SITE_ID = "nrkstream"
    /**
     * The two values above this comment are site ids, and the four login contexts below all share
     * one common prefix.
     */
    const val TNS_GALLUP_SITE_ID = "nrk"
    const val FRONTPAGE_LOGIN_CONTEXT = "nrkno-frontpage"
    const val EXPLORE_LOGIN_CONTEXT = "nrkno-explore"
    const val SETTINGS_LOGIN_CONTEXT = "nrkno-settings"
    const val INTRO_ONBOARDING_LOGIN_CONTEXT = "nrkno-onboarding-login"

}
