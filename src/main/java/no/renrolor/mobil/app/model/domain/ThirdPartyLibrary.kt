package no.renrolor.mobil.app.model.domain

/**
 * A library the app uses, shown by name with a link to it.
 */
data class ThirdPartyLibrary(
    val name: String,
    val url: String
)
