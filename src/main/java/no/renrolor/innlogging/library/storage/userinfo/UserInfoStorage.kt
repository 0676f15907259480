/*
 * Declares the contract for reading, replacing and clearing a UserInfo, along with a store file
 * name and a set of key strings in its companion. A Preferences DataStore for that file is also
 * defined as a Context extension, with a corruption handler that swaps a damaged file for empty
 * preferences so reads can continue.
 */
package no.renrolor.innlogging.library.storage.userinfo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import no.renrolor.innlogging.core.users.UserInfo

/**
 * getUserInfo returns a nullable UserInfo, so callers must handle the case where it yields
 * nothing.
 */
interface UserInfoStorage {

    suspend fun getUserInfo(): UserInfo?

    suspend fun setUserInfo(userInfo: UserInfo)

    suspend fun clear()

    companion object {
        // Matches the name passed to userInfoDataStore, so both refer to the same store file.
        const val FILE_NAME = "user_info_store"

        // Key strings should stay unchanged, since values saved under an old key name would no
        // longer be read after a rename.
        const val USER_INFO_ID = "user_info_id"
        const val USER_INFO_AGE = "user_info_age"
        const val USER_INFO_BIRTH_DATE = "user_info_birth_date"
        const val USER_INFO_NAME = "user_info_name"
        const val USER_INFO_EMAIL = "user_info_email"
        const val USER_INFO_GIVEN_NAME = "user_info_given_name"
        const val USER_INFO_CONSENT = "user_info_consent"
        const val USER_INFO_COUNTRY = "user_info_country"
        const val USER_INFO_USE_LEGACY_AGE_CONTROL = "user_info_use_legacy_age_control"
        const val USER_INFO_PROFILE_TYPE = "user_info_profile_type"
        const val USER_INFO_AGE_LIMIT = "user_info_age_limit"
        const val USER_INFO_PROFILE_OWNER = "user_info_profile_owner"
        const val USER_INFO_AVATAR = "user_info_avatar"
        const val USER_INFO_COLOR = "user_info_color"
        const val USER_INFO_HIDE_IDENTITY_SELECTOR = "user_info_hide_identity_selector"
        const val USER_INFO_PORTABILITY_CONSENT = "user_info_portability_consent"
        const val USER_INFO_FORUM_CONSENT = "user_info_forum_consent"
        const val USER_INFO_CHILD_PROFILE_CONSENT = "user_info_child_profile_consent"
        const val USER_INFO_EMAIL_VERIFIED = "user_info_email_verified"
        const val USER_INFO_GEO_CONSENT = "user_info_geo_consent"
        const val USER_INFO_NEWS_REGION = "user_info_news_region"
        const val USER_INFO_POSTPONE_CONSENT = "user_info_postpone_consent"
    }
}
// Single instance of DataStore created via property delegate
internal val Context.userInfoDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_info_store",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)
