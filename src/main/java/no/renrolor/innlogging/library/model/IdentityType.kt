/*
 * Names the two identity kinds and maps their exact, case-sensitive strings back to constants,
 * returning null for anything else.
 */
package no.renrolor.innlogging.library.model

enum class IdentityType(val value: String) {
    PROFILE("Profile"),
    USER("User");

    companion object {
        fun map(value: String?): IdentityType? {
            return when (value) {
                "Profile" -> PROFILE
                "User" -> USER
                else -> null
            }
        }
    }
}
