/*
 * Saves one UserInfo to the Preferences DataStore reached through context.userInfoDataStore and
 * reads it back, with each key prefixed by the client id so several clients can share that store.
 * setUserInfo writes every field in a single edit, storing null strings as empty strings and a
 * missing birth date as -1. getUserInfo reverses that mapping, turning empty strings and -1 back
 * into null. A stored user id is what marks a user as present, and clear empties the store.
 */
package no.renrolor.innlogging.library.storage.userinfo

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import java.util.Date

import kotlinx.coroutines.flow.firstOrNull

import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.library.model.AgeLimit

class UserInfoStorageImpl(
    private val context: Context,
    clientId: String
) : UserInfoStorage {

    /**
     * The client id is joined to the suffix with no separator, so client id "abc" gives the key
     * "abcuser_info_id".
     */
    private val userInfoId = stringPreferencesKey("${clientId}user_info_id")
    private val userInfoName = stringPreferencesKey("${clientId}user_info_name")
    private val userInfoGivenName = stringPreferencesKey("${clientId}user_info_given_name")
    private val userInfoMail = stringPreferencesKey("${clientId}user_info_email")
    private val userInfoMailVerified = stringPreferencesKey("${clientId}user_info_email_verified")
    private val userInfoConsent = stringPreferencesKey("${clientId}user_info_consent")
    private val userInfoGeoConsent = stringPreferencesKey("${clientId}user_info_geo_consent")
    private val userInfoPostponeConsent = stringPreferencesKey("${clientId}user_info_postpone_consent")
    private val userInfoCountry = stringPreferencesKey("${clientId}user_info_country")
    private val userInfoProfileType = stringPreferencesKey("${clientId}user_info_profile_type")
    private val userInfoPortabilityConsent = stringPreferencesKey("${clientId}user_info_portability_consent")
    private val userInfoChildProfileConsent = stringPreferencesKey("${clientId}user_info_child_profile_consent")
    private val userInfoForumConsent = stringPreferencesKey("${clientId}user_info_forum_consent")
    private val userInfoNewsRegion = stringPreferencesKey("${clientId}user_info_news_region")
    private val userAvatar = stringPreferencesKey("${clientId}user_info_avatar")
    private val userColor = stringPreferencesKey("${clientId}user_info_color")
    private val userAgeLimit = stringPreferencesKey("${clientId}user_info_age_limit")
    private val userAge = stringPreferencesKey("${clientId}user_info_age")
    /**
     * The birth date is kept as epoch milliseconds in a long key, where -1 stands for no date.
     */
    private val userBirthDate = longPreferencesKey("${clientId}user_info_birth_date")
    private val userProfileOwner = stringPreferencesKey("${clientId}user_info_profile_owner")
    /**
     * These two flags are stored as booleans, while every other field except the birth date is
     * stored as a string.
     */
    private val userUseLegacyAgeControl = booleanPreferencesKey("${clientId}user_info_use_legacy_age_control")
    private val userHideIdentitySelector = booleanPreferencesKey("${clientId}user_info_hide_identity_selector")

    /**
     * All 22 keys are written inside one edit block, so they are applied together. Every key is
     * assigned each time, so no field from a previously stored user is left behind.
     */
    override suspend fun setUserInfo(userInfo: UserInfo) {
        context.userInfoDataStore.edit { userInfoPreferences ->
            userInfoPreferences[userInfoId] = userInfo.userId
            // Preference values cannot be null, so null is stored as "". getUserInfo turns "" back
            // into null, so an empty string that was set on purpose also reads back as null.
            userInfoPreferences[userInfoName] = userInfo.name ?: ""
            userInfoPreferences[userInfoGivenName] = userInfo.givenName ?: ""
            userInfoPreferences[userInfoMail] = userInfo.email ?: ""
            userInfoPreferences[userInfoMailVerified] = userInfo.mailVerified ?: ""
            userInfoPreferences[userInfoConsent] = userInfo.needsConsentToTerms ?: ""
            // This value is written as it is, and getUserInfo falls back to "true" only when the
            // key is absent.
            userInfoPreferences[userInfoPostponeConsent] = userInfo.canPostponeConsentString
            userInfoPreferences[userInfoCountry] = userInfo.countryOfResidence ?: ""
            userInfoPreferences[userInfoProfileType] = userInfo.profileType ?: ""
            userInfoPreferences[userInfoPortabilityConsent] = userInfo.portabilityConsent ?: ""
            userInfoPreferences[userInfoChildProfileConsent] = userInfo.childProfileConsent ?: ""
            userInfoPreferences[userInfoForumConsent] = userInfo.forumConsent ?: ""
            userInfoPreferences[userInfoGeoConsent] = userInfo.geoConsent ?: ""
            userInfoPreferences[userInfoNewsRegion] = userInfo.newsRegion ?: ""
            userInfoPreferences[userAvatar] = userInfo.avatar ?: ""
            userInfoPreferences[userColor] = userInfo.color ?: ""
            userInfoPreferences[userAgeLimit] = userInfo.ageLimit.value ?: ""
            userInfoPreferences[userAge] = userInfo.age ?: ""
            // A birth date at exactly -1 ms epoch time would match the sentinel and read back as
            // null.
            userInfoPreferences[userBirthDate] = userInfo.birthDate?.time ?: -1L
            userInfoPreferences[userProfileOwner] = userInfo.profileOwner ?: ""
            userInfoPreferences[userUseLegacyAgeControl] = userInfo.useLegacyAgeControl
            userInfoPreferences[userHideIdentitySelector] = userInfo.hideIdentitySelector
        }
    }

    /**
     * preferences.clear() removes every key in this DataStore, including keys stored under other
     * client ids.
     */
    override suspend fun clear() {
        context.userInfoDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    override suspend fun getUserInfo(): UserInfo? {
        // firstOrNull takes one snapshot of the data flow, or null if the flow ends without
        // emitting.
        val preferences = context.userInfoDataStore.data.firstOrNull()
        // With no stored user id, as after clear or before any setUserInfo, the method returns
        // null and reads no other field.
        val userId = preferences?.get(userInfoId) ?: return null
        val birthTimestamp = preferences[userBirthDate]
        // A missing key or the -1 sentinel both give a null birth date.
        val birthDate = birthTimestamp?.takeIf { it != -1L }?.let { Date(it) }
        // For the two flags, stored true becomes 1, while false or a missing key becomes null. For
        // example, storing useLegacyAgeControl = false reads back as useLegacyAgeControlValue =
        // null.
        return UserInfo(
            userId = userId,
            name = preferences[userInfoName]?.takeUnless { it.isEmpty() },
            givenName = preferences[userInfoGivenName]?.takeUnless { it.isEmpty() },
            email = preferences[userInfoMail]?.takeUnless { it.isEmpty() },
            mailVerified = preferences[userInfoMailVerified]?.takeUnless { it.isEmpty() },
            needsConsentToTerms = preferences[userInfoConsent]?.takeUnless { it.isEmpty() },
            canPostponeConsentString = preferences[userInfoPostponeConsent] ?: "true",
            countryOfResidence = preferences[userInfoCountry]?.takeUnless { it.isEmpty() },
            profileType = preferences[userInfoProfileType]?.takeUnless { it.isEmpty() },
            portabilityConsent = preferences[userInfoPortabilityConsent]?.takeUnless { it.isEmpty() },
            childProfileConsent = preferences[userInfoChildProfileConsent]?.takeUnless { it.isEmpty() },
            forumConsent = preferences[userInfoForumConsent]?.takeUnless { it.isEmpty() },
            geoConsent = preferences[userInfoGeoConsent]?.takeUnless { it.isEmpty() },
            newsRegion = preferences[userInfoNewsRegion]?.takeUnless { it.isEmpty() },
            avatar = preferences[userAvatar]?.takeUnless { it.isEmpty() },
            color = preferences[userColor]?.takeUnless { it.isEmpty() },
            ageLimit = AgeLimit.mapFromString(preferences[userAgeLimit]?.takeUnless { it.isEmpty() }),
            age = preferences[userAge]?.takeUnless { it.isEmpty() },
            birthDate = birthDate,
            profileOwner = preferences[userProfileOwner]?.takeUnless { it.isEmpty() },
            useLegacyAgeControlValue = if (preferences[userUseLegacyAgeControl] == true) 1 else null,
            hideIdentitySelectorValue = if (preferences[userHideIdentitySelector] == true) 1 else null
        )
    }
}
