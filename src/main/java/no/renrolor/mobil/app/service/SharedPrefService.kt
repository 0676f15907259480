/*
 * Wraps one SharedPreferences instance in typed getters and setters for one-time prompts, intro
 * flags, cookies, tracker identifiers, the dark-mode choice and review counters. Every setter
 * writes through the androidx edit extension, which calls apply by default, so the write reaches
 * disk in the background but a read straight after it in the same process already sees the new
 * value. Each getter supplies its own default for an absent key, so a fresh install reads false,
 * true, null or zero depending on the method. Keys are fixed strings, some as companion constants
 * and some inline, and a reader and writer must use the same string.
 */
package no.renrolor.mobil.app.service

import android.content.SharedPreferences
import androidx.core.content.edit
import no.renrolor.mobil.app.model.domain.DarkmodeSetting

class SharedPrefService(private val sharedPref: SharedPreferences) {

    /**
     * Seconds since the epoch, not milliseconds; the category sync time is stored in this unit, so
     * oldAfterSec must be in seconds too.
     */
    private fun getUnixTimeStamp() = System.currentTimeMillis() / 1000L

    fun hasAskedToInstallTV(): Boolean {
        return sharedPref.getBoolean(HAS_ASKED_TO_INSTALL_TV, false)
    }

    fun setHasAskedToInstallTV() {
        sharedPref.edit {
            putBoolean(HAS_ASKED_TO_INSTALL_TV, true)
        }
    }

    fun hasAskedToInstallRadio(): Boolean {
        return sharedPref.getBoolean(HAS_ASKED_TO_INSTALL_RADIO, false)
    }

    fun setHasAskedToInstallRadio() {
        sharedPref.edit {
            putBoolean(HAS_ASKED_TO_INSTALL_RADIO, true)
        }
    }

    fun userHasAcceptedInvalidSslCert(): Boolean {
        return sharedPref.getBoolean(USER_HAS_ACCEPTED_INVALID_SSL_CERT, false)
    }

    fun setUserHasAcceptedInvalidSslCert() {
        sharedPref.edit {
            putBoolean(USER_HAS_ACCEPTED_INVALID_SSL_CERT, true)
        }
    }

    /**
     * Writes false instead of removing the key, which reads the same as never set because the
     * getter's default is also false.
     */
    fun clearUserHasAcceptedInvalidSslCert() {
        sharedPref.edit {
            putBoolean(USER_HAS_ACCEPTED_INVALID_SSL_CERT, false)
        }
    }

    /**
     * Counts as fresh while the last sync time plus the allowed age reaches now. Example: stored
     * 1000, oldAfterSec 600, now 1500 gives 1600 >= 1500, so true; at now 1700 it is false. With
     * nothing stored, the default 0 makes this false unless oldAfterSec is at least the current
     * epoch seconds.
     */
    fun categoriesAreUpToDate(oldAfterSec: Long): Boolean {
        val lastTimeStamp = sharedPref.getLong("preference_sync_category_date", 0)
        return lastTimeStamp + oldAfterSec >= getUnixTimeStamp()
    }

    /**
     * Restarts the age window that categoriesAreUpToDate checks, measured from the moment of this
     * call.
     */
    fun updateLastCategorySyncTime() {
        sharedPref.edit {
            putLong("preference_sync_category_date", getUnixTimeStamp())
        }
    }

    fun getUserHasMigratedToFirestoreFlag(): Boolean {
        return sharedPref.getBoolean("preference_migrate_to_firestore_flag", false)
    }

    fun setUserHasMigratedToFirestoreFlag() {
        sharedPref.edit {
            putBoolean("preference_migrate_to_firestore_flag", true)
        }
    }

    /**
     * A null result means no cookie has been stored; the cookie setters take non-null values, so
     * nothing here clears a cookie once it is set.
     */
    fun getMblCookie(): String? {
        return sharedPref.getString("MBL_COOKIE", null)
    }

    fun setMblCookie(mblCookie: String) {
        sharedPref.edit { putString("MBL_COOKIE", mblCookie) }
    }

    fun getK5aCookie(): String? {
        return sharedPref.getString("K5A_COOKIE", null)
    }

    fun setK5aCookie(k5aCookie: String) {
        sharedPref.edit { putString("K5A_COOKIE", k5aCookie) }
    }

    fun getBannerCookie(): String? {
        return sharedPref.getString("BANNER_COOKIE", null)
    }

    fun setBannerCookie(bannerCookie: String) {
        sharedPref.edit { putString("BANNER_COOKIE", bannerCookie) }
    }

    /**
     * Defaults to true, so the intro shows until setShouldShowIntroToFalse runs; no method here
     * sets it back to true.
     */
    fun getShouldShowIntro(): Boolean {
        return sharedPref.getBoolean("preference_should_show_new_intro", true)
    }

    fun setShouldShowIntroToFalse() {
        sharedPref.edit { putBoolean("preference_should_show_new_intro", false) }
    }

    /**
     * Same one-way pattern: true until the matching setter stores false.
     */
    fun getOnLoginClickedFromIntro(): Boolean {
        return sharedPref.getBoolean("login_intro_click", true)
    }

    fun setOnLoginClickedFromIntroToFalse() {
        sharedPref.edit { putBoolean("login_intro_click", false) }
    }

    fun getDarkmodeSetting(): DarkmodeSetting {
        // Only the exact strings "on" and "off" select an explicit mode; a missing key or any
        // other stored value falls back to FollowSystem.
        return when (sharedPref.getString("NRKNO_APP_DARKMODE", null)) {
            "on" -> DarkmodeSetting.On
            "off" -> DarkmodeSetting.Off
            else -> DarkmodeSetting.FollowSystem
        }
    }

    fun setDarkmodeSetting(darkmodeSetting: DarkmodeSetting) {
        val sharedPrefsValue = when (darkmodeSetting) {
            DarkmodeSetting.On -> "on"
            DarkmodeSetting.Off -> "off"
            // FollowSystem is stored as null, and putString with null removes the key, so the
            // getter reaches its else branch.
            DarkmodeSetting.FollowSystem -> null
        }

        sharedPref.edit { putString("NRKNO_APP_DARKMODE", sharedPrefsValue) }
    }

    fun getSharedUserID(): String? {
        return sharedPref.getString(TRACKER_SHARED_USER_ID_KEY, null)
    }

    /**
     * Passing null removes the key, after which getSharedUserID returns null.
     */
    fun setSharedUserID(id: String?) {
        sharedPref.edit { putString(TRACKER_SHARED_USER_ID_KEY, id) }
    }

    fun getLoggedInUserId(): String? {
        return sharedPref.getString(TRACKER_LOGGED_INN_USER_ID_KEY, null)
    }

    fun setLoggedInnUserId(id: String?) {
        sharedPref.edit { putString(TRACKER_LOGGED_INN_USER_ID_KEY, id) }
    }

    fun getUserAgentString(): String? {
        return sharedPref.getString(TRACKER_USER_AGENT_STRING_KEY, null)
    }

    fun setUserAgentString(userAgent: String?) {
        sharedPref.edit { putString(TRACKER_USER_AGENT_STRING_KEY, userAgent) }
    }

    /**
     * Defaults to true; once cleared, no method here shows the onboarding again.
     */
    fun getShowOnboardingExplore(): Boolean {
        return sharedPref.getBoolean("preference_show_onboarding_explore_v2", true)
    }

    fun setShowOnboardingExploreFalse() {
        sharedPref.edit {
            putBoolean("preference_show_onboarding_explore_v2", false)
        }
    }

    fun getShowSportCampaignInFeatureTab(): Boolean {
        return sharedPref.getBoolean("preference_show_sport_subscription_campaign", true)
    }

    fun setShowSportCampaignInFeatureTabFalse() {
        sharedPref.edit {
            putBoolean("preference_show_sport_subscription_campaign", false)
        }
    }

    fun isSuperUser(): Boolean = sharedPref.getBoolean(SUPER_USER_KEY, false)

    /**
     * No method here sets this back to false.
     */
    fun setSuperUser() {
        sharedPref.edit { putBoolean(SUPER_USER_KEY, true) }
    }

    fun getLastTimeReviewedFlag(): Long {
        return sharedPref.getLong(LAST_TIME_REVIEWED_KEY, 0L)
    }

    /**
     * The value is stored exactly as the caller passes it, with no conversion, unlike the category
     * sync time, which is written in seconds.
     */
    fun setLastTimeReviewedFlag(timeInMillis: Long) {
        sharedPref.edit { putLong(LAST_TIME_REVIEWED_KEY, timeInMillis) }
    }

    /**
     * Both review counters default to 0 and are only stored here; nothing in this class compares
     * them.
     */
    fun getUsageCountLastReviewFlag(): Int {
        return sharedPref.getInt(LAST_USAGE_COUNT_REVIEWED_KEY, 0)
    }

    fun setUsageCountLastReviewFlag(usageCountNew: Int) {
        sharedPref.edit { putInt(LAST_USAGE_COUNT_REVIEWED_KEY, usageCountNew) }
    }

    fun getUsageCountFlag(): Int {
        return sharedPref.getInt(APP_USAGE_COUNT_KEY, 0)
    }

    fun setUsageCountFlag(usageCount: Int) {
        sharedPref.edit { putInt(APP_USAGE_COUNT_KEY, usageCount) }
    }

    companion object {
        // Sharedpref keys
        private const val HAS_ASKED_TO_INSTALL_TV = "HAS_ASKED_TO_INSTALL_TV"
        private const val HAS_ASKED_TO_INSTALL_RADIO = "HAS_ASKED_TO_INSTALL_RADIO"
        private const val USER_HAS_ACCEPTED_INVALID_SSL_CERT = "USER_HAS_ACCEPTED_INVALID_SSL_CERT"
        private const val SUPER_USER_KEY = "SUPER_USER_KEY"
        private const val LAST_TIME_REVIEWED_KEY = "preference_last_review_time"
        private const val APP_USAGE_COUNT_KEY = "preference_app_usage_count"
        private const val LAST_USAGE_COUNT_REVIEWED_KEY = "preference_usage_count_last_review"
        private const val TRACKER_SHARED_USER_ID_KEY = "tracker_shared_user_id"
        private const val TRACKER_LOGGED_INN_USER_ID_KEY = "tracker_logged_inn_user_id"
        private const val TRACKER_USER_AGENT_STRING_KEY = "tracker_user_agent_string"
    }
}
