package no.renrolor.innlogging.library.model

import com.squareup.moshi.Json

/**
 * An identity (the user or one of its profiles) as returned with the tokens and by the identities
 * endpoint.
 */
data class IdentityResponse(
    val sub: String,
    val name: String,
    val age: Int? = null,
    val birthDate: String? = null,
    val profileType: String? = null,
    val identityType: String? = null,
    val color: String? = null,
    val avatar: String? = null,
    val shortName: String = name,
    val ageLimit: String? = null,
    val belongsTo: List<String> = emptyList(),
    val email: String? = null,
)

enum class ProfileType(val value: String) {
    @Json(name = "Adult")
    ADULT("Adult"),

    @Json(name = "Child")
    CHILD("Child");

    companion object {
        fun map(value: String?): ProfileType? = values().firstOrNull { it.value == value }
    }
}
