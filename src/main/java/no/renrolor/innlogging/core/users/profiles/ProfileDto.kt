/*
 * Turns an Identity.Profile into the strings the profiles api expects when a profile is created:
 * the profile type and age limit are sent as their value, and the birth date goes through
 * DateUtil.fromDate.
 */
package no.renrolor.innlogging.core.users.profiles

import no.renrolor.innlogging.core.util.DateUtil
import no.renrolor.innlogging.library.model.Identity

/**
 * A profile as sent to the profiles api when it is created.
 */
data class ProfileDto(
    val sub: String,
    val name: String,
    val shortName: String,
    val profileType: String,
    val birthDate: String?,
    val color: String?,
    val avatar: String?,
    val ageLimit: String?,
) {
    companion object {
        /**
         * A birth date of 17 May 2010 becomes "2010-05-17", and a missing birth date becomes null.
         */
        fun from(profile: Identity.Profile) = ProfileDto(
            sub = profile.subjectId,
            name = profile.name,
            shortName = profile.shortName,
            profileType = profile.profileType.value,
            birthDate = DateUtil.fromDate(profile.birthDate),
            color = profile.color,
            avatar = profile.avatar,
            ageLimit = profile.ageLimit.value,
        )
    }
}
