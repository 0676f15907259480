/*
 * Converts identity responses into a sealed Identity hierarchy with two subclasses of identical
 * shape, Profile and User. mapList walks the responses in order and calls asIdentity on each one.
 * It keeps only the results that are not null. asIdentity picks the subclass from the response's
 * identity type string and marks an entry active when its sub equals the given current identity
 * id.
 */
package no.renrolor.innlogging.library.model

import java.util.Date
import no.renrolor.innlogging.core.util.DateUtil

/**
 * Every field is open so that each data subclass overrides it with a constructor property, giving
 * data-class equality and copy over all twelve values; both subclasses always pass ageLimit, so
 * the AgeLimit.None default is not used by them.
 */
sealed class Identity(
    open val currentlyActive: Boolean,
    open val name: String,
    open val age: Int?,
    open val birthDate: Date?,
    open val profileType: ProfileType,
    open val color: String?,
    open val avatar: String?,
    open val subjectId: String,
    open val shortName: String,
    open val ageLimit: AgeLimit = AgeLimit.None,
    open val belongsTo: List<String>,
    open val email: String?,
) {
    companion object {
        /**
         * Output keeps the input order; an empty input, or one where every entry fails to map,
         * gives an empty list.
         */
        fun mapList(identities: List<IdentityResponse>, currentIdentityId: String?): List<Identity> {
            val list = mutableListOf<Identity>()
            for (identity in identities) {
                identity.asIdentity(currentIdentityId)?.let { list.add(it) }
            }
            return list
        }

        fun IdentityResponse.asIdentity(currentIdentityId: String?): Identity? {

            //Fallback if you have a profile type we do not know about.
            val profileType = profileType.let { ProfileType.map(it) } ?: return null
            // An identity type other than exactly "Profile" or "User" also returns null, so
            // mapList drops that entry instead of failing.
            val identityType = identityType.let { IdentityType.map(it) } ?: return null

            val ageLimit = AgeLimit.mapFromString(ageLimit)

            // The when has no else branch because it covers both enum constants, so adding a
            // constant to IdentityType requires a new branch here.
            return when (identityType) {

                IdentityType.PROFILE -> {
                    // currentlyActive is true only when sub equals currentIdentityId; for example,
                    // sub "a" with current "b" gives false, and a null currentIdentityId leaves
                    // every entry inactive.
                    Profile(
                        currentlyActive = sub == currentIdentityId,
                        name = name,
                        age = age,
                        birthDate = DateUtil.toDate(birthDate),
                        profileType = profileType,
                        color = color,
                        avatar = avatar,
                        subjectId = sub,
                        shortName = shortName,
                        ageLimit = ageLimit,
                        belongsTo = belongsTo,
                        email = email
                    )
                }

                IdentityType.USER -> {
                    User(
                        currentlyActive = sub == currentIdentityId,
                        name = name,
                        age = age,
                        birthDate = DateUtil.toDate(birthDate),
                        profileType = profileType,
                        color = color,
                        avatar = avatar,
                        subjectId = sub,
                        shortName = shortName,
                        ageLimit = ageLimit,
                        belongsTo = belongsTo,
                        email = email
                    )
                }
            }
        }
    }

    data class Profile(
        override val currentlyActive: Boolean,
        override val name: String,
        override val age: Int?,
        override val birthDate: Date?,
        override val profileType: ProfileType,
        override val color: String?,
        override val avatar: String?,
        override val subjectId: String,
        override val shortName: String,
        override val ageLimit: AgeLimit,
        override val belongsTo: List<String>,
        override val email: String?,
    ): Identity(currentlyActive, name, age, birthDate, profileType, color, avatar, subjectId, shortName, ageLimit, belongsTo, email)

    data class User(
        override val currentlyActive: Boolean,
        override val name: String,
        override val age: Int?,
        override val birthDate: Date?,
        override val profileType: ProfileType,
        override val color: String?,
        override val avatar: String?,
        override val subjectId: String,
        override val shortName: String,
        override val ageLimit: AgeLimit,
        override val belongsTo: List<String>,
        override val email: String?,
    ): Identity(currentlyActive, name, age, birthDate, profileType, color, avatar, subjectId, shortName, ageLimit, belongsTo, email) {
        /**
         * Shows only the name, active flag and subject id as markup with bold labels and line
         * breaks, while Profile keeps the generated toString that lists every field.
         */
        override fun toString(): String {
            return "<b>Name: </b>$name" +
                    "<br><b>Active: </b>$currentlyActive" +
                    "<br><b>SubjectId: </b>$subjectId" +
                    "<br>"
        }
    }
}
