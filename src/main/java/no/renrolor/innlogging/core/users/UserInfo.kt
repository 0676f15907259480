/*
 * Maps a user-info JSON response onto Kotlin properties through Moshi @Json claim names, and turns
 * the raw string and integer flags into booleans. Most claims stay nullable strings. EMPTY gives a
 * fixed instance that has no profile data.
 */
package no.renrolor.innlogging.core.users

import com.squareup.moshi.Json
import java.util.Date
import no.renrolor.innlogging.library.model.AgeLimit

/**
 * canPostponeConsent is computed from canPostponeConsentString when the object is built. Only the
 * exact string "true" gives true, so "TRUE" or "1" give false. If no string is passed, the default
 * "true" applies.
 */
data class UserInfo(
    @Json(name = "sub")
    val userId: String,
    val name: String?,
    @Json(name = "given_name")
    val givenName: String?,
    val email: String?,

    @Json(name = "mail_verified")
    val mailVerified: String?,

    @Json(name = "needs_consent_to_terms")
    val needsConsentToTerms: String?,

    @Json(name = "can_postpone_consent")
    val canPostponeConsentString: String = "true",
    val canPostponeConsent: Boolean = canPostponeConsentString == "true",

    @Json(name = COUNTRY_OF_RESIDENCE_KEY)
    val countryOfResidence: String?,

    @Json(name = "nrk/profile_type")
    val profileType: String?,

    @Json(name = "nrk/consent/portability")
    val portabilityConsent: String?,

    @Json(name = "nrk/consent/prof")
    val childProfileConsent: String?,

    @Json(name = "nrk/consent/forum")
    val forumConsent: String?,

    @Json(name = "nrk/consent/geo")
    val geoConsent: String?,

    @Json(name = "nrk/news_region")
    val newsRegion: String?,

    @Json(name = "nrk/avatar")
    val avatar: String?,

    @Json(name = "nrk/color")
    val color: String?,

    @Json(name = "nrk/age_limit")
    val ageLimit: AgeLimit = AgeLimit.None,

    @Json(name = "nrk/age")
    val age: String?,

    @Json(name = "birth_date")
    val birthDate: Date?,

    @Json(name = "nrk/via_sub")
    val profileOwner: String?,

    @Json(name = "nrk/feature/legacy_age_control")
    private val useLegacyAgeControlValue: Int?,

    @Json(name = "nrk/feature/hide_identity_selector")
    private val hideIdentitySelectorValue: Int?
) {
    // Only the integer 1 turns the feature on; null, 0 or 2 all read as false.
    val useLegacyAgeControl: Boolean
        get() = useLegacyAgeControlValue == 1

    // Uses the same rule: only 1 counts as true.
    val hideIdentitySelector: Boolean
        get() = hideIdentitySelectorValue == 1

    // "*" works as a wildcard that matches any non-null country. Any other value must match
    // exactly and case-sensitively, so "NO" does not match "no". A null country never matches.
    fun hasExpectedCountryOfResidence(expectedValue: String): Boolean {
        if (expectedValue == "*") return countryOfResidence != null

        return countryOfResidence == expectedValue
    }

    // Any value that is present counts as acceptance, even an empty string.
    fun hasChildTermsAccepted() = childProfileConsent != null

    companion object {
        /**
         * Shared with the annotation above, so the claim name is defined in one place.
         */
        const val COUNTRY_OF_RESIDENCE_KEY = "nrk/cor"
        /**
         * Holds the userId "empty" with every optional claim null, so both feature flags read
         * false while canPostponeConsent stays true.
         */
        val EMPTY = UserInfo(
            userId = "empty",
            name = null,
            givenName = null,
            email = null,
            mailVerified = null,
            needsConsentToTerms = null,
            countryOfResidence = null,
            profileType = null,
            portabilityConsent = null,
            childProfileConsent = null,
            forumConsent = null,
            geoConsent = null,
            newsRegion = null,
            avatar = null,
            color = null,
            ageLimit = AgeLimit.None,
            age = null,
            birthDate = null,
            profileOwner = null,
            useLegacyAgeControlValue = null,
            hideIdentitySelectorValue = null
        )
    }
}
