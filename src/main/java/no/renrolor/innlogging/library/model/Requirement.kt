package no.renrolor.innlogging.library.model

/**
 * A requirement the user must fulfil, sent in the requirements acr value and to apply consent.
 */
enum class Requirement(val value: String) {
    PORTABILITY("portability"),
    CHILD_PROFILES("childprofiles"),
    FORUM("forum"),
    GEO("geo"),
    RESIDENCY("residency");
}

/**
 * A set of requirements; ordinals travel in a parcel, values is the comma-joined query value.
 */
data class Requirements(val requirements: List<Requirement>) {
    val ordinals: List<Int> get() = requirements.map { it.ordinal }

    val values: String get() = requirements.joinToString(",") { it.value }

    companion object {
        fun map(ordinals: List<Int>) = Requirements(ordinals.mapNotNull { Requirement.values().getOrNull(it) })
    }
}
